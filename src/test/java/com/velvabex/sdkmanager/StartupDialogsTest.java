/*
 * Tests the start-up dialogs: the age picker, the user-agreement dialog with its two links, the
 * agreement text that depends on the package, and the consent path backed by
 * UserMessagingPlatform. Results are read through the callback passed to PolicyManager.showPolicy,
 * through ShadowDialog's record of shown dialogs, and from stored values. AdManager's private age
 * field is read by reflection. Tests that change global state, such as the policy URLs or the
 * failing-requests switch, restore it in finally so later tests see the defaults.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.ump.UserMessagingPlatform;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.policy.PolicyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupDialogsTest {

    /**
     * Expected targets of the two agreement links. They are also the values written back after a
     * test blanks them.
     */
    private static final String USER_AGREEMENT_URL = "https://docs.example/EXTRAFILE/yhxy.html";
    private static final String PRIVACY_POLICY_URL = "https://docs.example/EXTRAFILE/privacy.html";

    /** A game activity whose package name ends in ".mi". */
    public static class MiActivity extends Activity {
        /**
         * Only the reported package name changes. The test installs a PackageInfo under this name
         * so the package manager knows the package.
         */
        @Override
        public String getPackageName() {
            return "com.velvabex.game.mi";
        }
    }

    private static int adManagerAge() throws Exception {
        // USER_AGE is not accessible from here, so reflection opens it; getInt(null) only works
        // because it is a static field.
        Field age = AdManager.class.getDeclaredField("USER_AGE");
        age.setAccessible(true);
        return age.getInt(null);
    }

    @Test
    public void eachAgeBracketIsStoredAndHandedToAdsAndAskedOnce() throws Exception {
        // Expected stored age for picker values 1 to 6, in order; for example, picker value 3 maps
        // to age 10.
        int[] ages = {5, 7, 10, 14, 16, 20};
        for (int bracket = 1; bracket <= 6; bracket++) {
            // Each round resets to a fresh start with the age question on, so every bracket goes
            // through the dialog again.
            SDKManager.APPLICATION = null;
            SDKManager.skipSignatureCheck();
            SDKManager.needAskAge(true);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            SDKManager.onActivityCreated(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((NumberPicker) dialog.findViewById(R.id.age_picker)).setValue(bracket);
            dialog.findViewById(R.id.btn_submit).performClick();
            TestGame.idle();
            assertEquals(ages[bracket - 1], SDKManager.getMMKV().getInt("USER_AGE", -1));
            assertEquals(ages[bracket - 1], adManagerAge());
        }
        int shown = ShadowDialog.getShownDialogs().size();
        // Creating the game activity again once an age is stored must add no shown dialog, so the
        // age is asked only once.
        SDKManager.onActivityCreated(SDKManager.getGameActivity());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void agreementDialogLinksAgreeAndDisagree() throws Exception {
        Activity activity = TestGame.start();
        List<Boolean> results = new ArrayList<>();
        // Passing true selects the agreement dialog, while false in the consent tests selects the
        // consent path. Each choice the user makes is appended to results.
        PolicyManager.showPolicy(true, activity, results::add);
        TestGame.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content);
        assertEquals(activity.getString(R.string.user_agreement), content.getText().toString());
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans are expected, and each is matched to its URL by the text it
        // covers.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String title = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            link.onClick(content);
            // Robolectric records each intent that a click starts; getNextStartedActivity removes
            // it from that record, so each link's intent is read on its own.
            Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(title.equals("《用户协议》") ? USER_AGREEMENT_URL : PRIVACY_POLICY_URL, intent.getDataString());
            // Makes sure no third title slips through, because the URL check above treats any
            // title other than the agreement title as the privacy link.
            assertTrue(title.equals("《用户协议》") || title.equals("《隐私政策》"));
        }

        // Agree must close the dialog and report true. A second dialog is then opened to check
        // that disagree reports false.
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        PolicyManager.showPolicy(true, activity, results::add);
        TestGame.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void agreementTextForMiPackagesAndEmptyUrls() throws Exception {
        TestGame.start();
        // An activity whose package name ends in .mi, which is expected to get the agreement text
        // without contact information.
        Activity mi = Robolectric.buildActivity(MiActivity.class).setup().get();
        PackageInfo info = new PackageInfo();
        info.packageName = mi.getPackageName();
        shadowOf(mi.getPackageManager()).installPackage(info);
        List<Boolean> results = new ArrayList<>();
        PolicyManager.showPolicy(true, mi, results::add);
        TestGame.idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals(mi.getString(R.string.user_agreement_without_contact_infomation), content.getText().toString());

        // With both URLs empty, showPolicy is expected to report agreement at once without showing
        // a dialog. The finally block restores the URLs for other tests.
        PolicyManager.setUserAgreementUrl("");
        PolicyManager.setPrivacyPolicyUrl("");
        try {
            int shown = ShadowDialog.getShownDialogs().size();
            PolicyManager.showPolicy(true, mi, results::add);
            assertEquals(List.of(true), results);
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            PolicyManager.setUserAgreementUrl(USER_AGREEMENT_URL);
            PolicyManager.setPrivacyPolicyUrl(PRIVACY_POLICY_URL);
        }
    }

    @Test
    public void consentFormIsShownOnceThenConsentAgrees() throws Exception {
        Activity activity = TestGame.start();
        // Resetting the consent information makes each run start with no stored consent.
        UserMessagingPlatform.getConsentInformation(activity).reset();
        List<Boolean> results = new ArrayList<>();
        PolicyManager.showPolicy(false, activity, results::add);
        // These checks run without idling the looper, so the consent path must report its result
        // before showPolicy returns.
        assertEquals(List.of(true), results);
        assertEquals(3, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertFalse(UserMessagingPlatform.getConsentInformation(activity).isConsentFormAvailable());
    }

    @Test
    public void failedConsentShowsRetryThatStartsAgain() throws Exception {
        Activity activity = TestGame.start();
        List<Boolean> results = new ArrayList<>();
        // Makes consent requests fail until the finally block turns failures off, so the retry
        // below runs against working requests.
        UserMessagingPlatform.setFailRequests(true);
        try {
            PolicyManager.showPolicy(false, activity, results::add);
            assertTrue(TestGame.showing(activity.getString(R.string.tip_title)));
            assertTrue(TestGame.showing(activity.getString(R.string.policy_error)));
        } finally {
            UserMessagingPlatform.setFailRequests(false);
        }
        // No result may be given while the error dialog waits for a retry.
        assertTrue(results.isEmpty());
        Dialog retry = TestGame.latestDialog();
        // Tapping retry must close the dialog and start over; with requests working again,
        // agreement is reported exactly once.
        TestGame.click(retry, activity.getString(R.string.tryagain));
        assertFalse(retry.isShowing());
        assertEquals(List.of(true), results);
    }
}
