package com.velvabex.sdkmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvabex.gameserver.GameServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.time.Clock;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the SDK on a new activity the way a game does, behind the signature check. */
final class TestGame {

    static final List<String> JS = new ArrayList<>();
    static GameServerStandIn server;
    static ActivityController<Activity> controller;

    /** Runs the start-up chain on a new activity with a new store; the SDK's requests go to a new server. */
    static Activity start(Clock serverClock) throws IOException {
        // Each start clears APPLICATION and skips the signature check, so the whole chain runs
        // again on the new activity.
        SDKManager.APPLICATION = null;
        SDKManager.skipSignatureCheck();
        // Without the age question, start-up goes straight through to consent.
        SDKManager.needAskAge(false);
        JS.clear();
        JavaScriptProxy.setJSCodeRunner(JS::add);
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        SDKManager.onActivityCreated(activity);
        if (server != null) {
            // The server from an earlier start is stopped so that it does not keep running next to
            // the new one.
            server.stop();
        }
        server = new GameServerStandIn(serverClock);
        // Set before idling, so the requests made by queued start-up work reach this server.
        HttpUtils.requestQueue = server.requestQueue(activity.getApplication());
        idle();
        return activity;
    }

    static Activity start() throws IOException {
        return start(Clock.systemDefaultZone());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock 100 ms on each round, until the condition holds, for at most five seconds. */
    static void idleUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because idleFor moves the looper clock. The sleep gives
        // request threads time to answer.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and gives up the wait.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // When the wait ends without the condition, this returns quietly; the caller's assertions
        // report the failure.
        idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the latest dialog shows the text. */
    static boolean showing(String text) {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The first view under the root that shows the text. */
    static TextView findText(View root, String text) {
        // Searches depth first in child order, so the first match in layout order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Dialog dialog, String buttonText) {
        ((Button) findText(dialog.getWindow().getDecorView(), buttonText)).performClick();
        idle();
    }

    private TestGame() {
    }
}
