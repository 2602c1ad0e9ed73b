/*
 * Runs the whole start-up chain on a fresh activity with the age question turned on, and answers
 * it through the age dialog. It then checks that the game's JavaScript is told to continue and
 * that both the age and the agreement are stored.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupChainTest {

    @Test
    public void startupRunsAgeAndConsentThenReachesTheGame() {
        SDKManager.APPLICATION = null;
        SDKManager.skipSignatureCheck();
        SDKManager.needAskAge(true);
        List<String> js = new ArrayList<>();
        // Any JavaScript the SDK would run is collected in this list, so the test can look for the
        // after-splash call.
        JavaScriptProxy.setJSCodeRunner(js::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SDKManager.onActivityCreated(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ageDialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) ageDialog.findViewById(R.id.age_picker)).setValue(6);
        ageDialog.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(js.contains("AppProxy.afterSplashAd()"));
        // Picker value 6 is stored as age 20, the last of the age brackets listed in
        // StartupDialogsTest.
        assertEquals(20, SDKManager.getMMKV().getInt("USER_AGE", -1));
        assertTrue(SDKManager.getMMKV().getBoolean("USER_AGREEMENT", false));
    }
}
