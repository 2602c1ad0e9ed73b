/*
 * Drives the example game through a Robolectric start so a developer can see what the SDK did. It
 * first gives the installed package a signature, then creates and resumes the activity and drains
 * the main looper. It then prints three results: whether the SDK kept a game activity, whether the
 * window has the keep-screen-on flag, and whether the activity is finishing after a back press.
 */
package com.velvabex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.WindowManager;

import com.velvabex.sdkmanager.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

/**
 * Starts the example game on Robolectric as Android would, signed with the example's own
 * certificate, brings it to the resumed state, backs out, and prints what the SDK did. Run by the
 * README's example command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        // Sends Android log output to the console, so the SDK's log lines appear between the
        // printed results.
        ShadowLog.stream = System.out;
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName);
        // This must happen before the activity is built, so any signature the SDK reads during
        // onCreate is already this certificate.
        installed.signatures = new Signature[]{new Signature("example debug certificate".getBytes(StandardCharsets.UTF_8))};

        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        ExampleGameActivity game = controller.get();
        // Runs the tasks the start-up posted to the main looper, so the checks below see their
        // effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A non-null game activity is the only sign used here that start-up got past its checks.
        boolean started = SDKManager.getGameActivity() != null;
        System.out.println("example: game activity resumed, package " + packageName);
        System.out.println("example: SDK started: " + started + (started ? ""
                : " (the APK is signed with the example's own key, not a publisher's: the signature check stopped the start-up)"));
        System.out.println("example: screen kept on while resumed: "
                + ((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        game.onBackPressed();
        // isFinishing is read after the controller has taken the activity through pause, stop and
        // destroy.
        controller.pause().stop().destroy();
        System.out.println("example: back pressed, game finishing: " + game.isFinishing());
    }
}
