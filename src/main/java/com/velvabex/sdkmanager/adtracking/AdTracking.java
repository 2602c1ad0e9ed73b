package com.velvabex.sdkmanager.adtracking;

import android.app.Application;

import com.velvabex.sdkmanager.event.EventManager;

/**
 * Install tracking: keeps the application once started and reports the activation as a
 * Velvabex event.
 */
public class AdTracking {

    private static Application mApplication;

    public interface InitCallback {
        void onResult();
    }

    /**
     * Stores the application and answers the callback at once, on the caller's thread; a null
     * callback is skipped.
     */
    public static void initSDK(Application application, InitCallback callback) {
        mApplication = application;
        if (callback != null) {
            callback.onResult();
        }
    }

    /**
     * Before initSDK the activation is still sent, with an empty package name.
     */
    public static void reportInit() {
        EventManager.sentVelvabexEvent("Activation", 1, mApplication == null ? "" : mApplication.getPackageName());
    }
}
