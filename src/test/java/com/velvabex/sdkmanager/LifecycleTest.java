/*
 * Checks, under Robolectric, how SDKManager passes activity events on to registered
 * ActivityListener objects and to the app hide and resume callbacks. Each test first boots the SDK
 * through TestGame.start. It then registers recorders that append to one shared list, so the order
 * of calls can be compared with an expected list. The first test also reads the window's
 * keep-screen-on flag around resume and pause. The other two drive the game activity through
 * TestGame.controller, including a recreate after which the new instance must take over as the
 * game activity.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.velvabex.sdkmanager.common.ActivityLifeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /**
     * Listener that writes each callback into a list shared with the test, so several recorders
     * leave one ordered record. consumesBack is what onBackPressed returns, and throwsOnResume
     * makes onResume throw after it has logged.
     */
    private static class Recorder implements SDKManager.ActivityListener {
        final List<String> calls;
        final boolean consumesBack;
        final boolean throwsOnResume;

        Recorder(List<String> calls, boolean consumesBack, boolean throwsOnResume) {
            this.calls = calls;
            this.consumesBack = consumesBack;
            this.throwsOnResume = throwsOnResume;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode);
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("pause");
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
            if (throwsOnResume) {
                // Thrown only after the call is logged, so the record shows this listener was
                // reached even though it failed.
                throw new IllegalStateException("listener failed");
            }
        }

        @Override
        public boolean onBackPressed(Activity activity) {
            calls.add("back");
            return consumesBack;
        }
    }

    private static boolean keepsScreenOn(Activity activity) {
        // Masks the window's flags word: the result is nonzero only when the keep-screen-on bit is
        // set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void listenersGetPauseResumeResultsAndBackPress() throws Exception {
        Activity activity = TestGame.start();
        List<String> calls = new ArrayList<>();
        // Registered first and throws from onResume. The expected list below holds two resume
        // entries, so the test requires the second listener to be called despite the exception.
        Recorder failing = new Recorder(calls, false, true);
        Recorder plain = new Recorder(calls, false, false);
        SDKManager.registActivityListener(failing);
        SDKManager.registActivityListener(plain);
        try {
            SDKManager.onActivityResume(activity);
            assertTrue(keepsScreenOn(activity));
            SDKManager.onActivityPause(activity);
            assertFalse(keepsScreenOn(activity));
            SDKManager.onActivityResult(activity, 7, Activity.RESULT_OK, null);
            // Neither recorder consumes the press, so every listener is asked and the overall
            // answer is false.
            assertFalse(SDKManager.onBackPressed(activity));
            // Each event appears twice in a row, once per listener, in registration order; the -1
            // in the result entry is the value of Activity.RESULT_OK.
            assertEquals(List.of("resume", "resume", "pause", "pause", "result 7 -1", "result 7 -1", "back", "back"), calls);

            Recorder consuming = new Recorder(calls, true, false);
            Recorder other = new Recorder(calls, true, false);
            SDKManager.unregistActivityListener(plain);
            SDKManager.unregistActivityListener(failing);
            SDKManager.registActivityListener(consuming);
            SDKManager.registActivityListener(other);
            calls.clear();
            // Both remaining listeners return true, yet only one back entry is expected, so
            // dispatch must stop at the first listener that consumes the press.
            assertTrue(SDKManager.onBackPressed(activity));
            assertEquals(List.of("back"), calls);
            SDKManager.unregistActivityListener(consuming);
            SDKManager.unregistActivityListener(other);
        } finally {
            // The finally block runs even after a successful pass, when both listeners have
            // already been removed, so a second unregister of a missing listener must not throw.
            SDKManager.unregistActivityListener(failing);
            SDKManager.unregistActivityListener(plain);
        }
    }

    @Test
    public void appHideAndResumeCallbacksFollowTheGameActivity() throws Exception {
        TestGame.start();
        List<String> calls = new ArrayList<>();
        ActivityLifeListener.Callback hide = () -> calls.add("hide");
        ActivityLifeListener.Callback resume = () -> calls.add("resume");
        ActivityLifeListener.Callback dropped = () -> calls.add("dropped");
        SDKManager.registerAppHideCallback(hide);
        SDKManager.registerAppResumeCallback(resume);
        // The same callback is registered for both hide and resume and then removed from both; any
        // dropped entry in the record would mean a removal did not take effect.
        SDKManager.registerAppHideCallback(dropped);
        SDKManager.registerAppResumeCallback(dropped);
        SDKManager.unregisterAppHideCallback(dropped);
        SDKManager.unregisterAppResumeCallback(dropped);

        // No callback is expected from this resume, because nothing has been hidden yet.
        TestGame.controller.resume();
        assertTrue(calls.isEmpty());
        // Going to the background through pause and stop must give exactly one hide.
        TestGame.controller.pause().stop();
        assertEquals(List.of("hide"), calls);
        // Coming back from stopped adds the resume entry after the hide.
        TestGame.controller.restart().start().resume();
        assertEquals(List.of("hide", "resume"), calls);
    }

    @Test
    public void aRecreatedGameActivityTakesOverFromTheOldOne() throws Exception {
        TestGame.start();
        List<String> calls = new ArrayList<>();
        SDKManager.registerAppHideCallback(() -> calls.add("hide"));
        // Robolectric's recreate destroys the activity and builds a new instance. The test reports
        // that instance to the SDK as created and expects getGameActivity to return it.
        TestGame.controller.recreate();
        Activity recreated = TestGame.controller.get();
        SDKManager.onActivityCreated(recreated);
        TestGame.idle();
        assertSame(recreated, SDKManager.getGameActivity());
        // Entries caused by the recreate itself are cleared, so only the stop of the new instance
        // is checked. It must still fire the hide callback that was registered before the
        // recreate.
        calls.clear();
        TestGame.controller.pause().stop();
        assertEquals(List.of("hide"), calls);
    }
}
