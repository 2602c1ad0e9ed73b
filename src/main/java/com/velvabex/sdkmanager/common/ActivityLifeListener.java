/*
 * Turns one game activity's stop, and its later start, into hide and resume notifications through
 * the application's lifecycle callbacks. onActivityStopped sets the hidden mark and runs every
 * hide callback. onActivityStarted runs the resume callbacks only while that mark is set, so the
 * first start after construction reports nothing. onActivityCreated follows a new instance of the
 * same class, so the stop of the old instance and the start of the new one still pair up.
 */
package com.velvabex.sdkmanager.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Watches the game activity, and the one that replaces it when it is recreated: hide callbacks
 * run when it stops, resume callbacks when it starts again after that.
 */
public class ActivityLifeListener implements Application.ActivityLifecycleCallbacks {

    public interface Callback {
        void onResult();
    }

    private Activity gameActivity;
    /**
     * Linked sets run callbacks in registration order and ignore a second registration of the same
     * callback.
     */
    private final Set<Callback> hideCallbacks = new LinkedHashSet<>();
    private final Set<Callback> resumeCallbacks = new LinkedHashSet<>();
    /**
     * Set on stop and cleared on the next start, so resume callbacks fire once per stop, not on
     * every start.
     */
    private boolean hidden = false;

    public ActivityLifeListener(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public void registerAppHideCallback(Callback callback) {
        hideCallbacks.add(callback);
    }

    public void registerAppResumeCallback(Callback callback) {
        resumeCallbacks.add(callback);
    }

    public void unregisterAppHideCallback(Callback callback) {
        hideCallbacks.remove(callback);
    }

    public void unregisterAppResumeCallback(Callback callback) {
        resumeCallbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == gameActivity && hidden) {
            hidden = false;
            // Loops over a copy, so a callback may unregister itself or register another without a
            // ConcurrentModificationException; such changes apply from the next notification.
            for (Callback callback : new LinkedHashSet<>(resumeCallbacks)) {
                callback.onResult();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Compares by identity, so a stop of another instance, even one of the same class, is
        // ignored until onActivityCreated has switched to it.
        if (activity == gameActivity) {
            hidden = true;
            for (Callback callback : new LinkedHashSet<>(hideCallbacks)) {
                callback.onResult();
            }
        }
    }

    /** A new activity of the game activity's class is the game activity recreated. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Needs the exact class; a subclass instance does not replace the tracked one. If the old
        // instance stops before the new one is created and started, the new start finds hidden
        // still set and runs the resume callbacks.
        if (activity.getClass() == gameActivity.getClass()) {
            gameActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
