package com.velvabex.googleservice;

import android.app.Activity;

/**
 * Entry of the Google Play part, found by SDKManager through reflection. It keeps the game
 * activity and the bridge that turns Google service results into JavaScript.
 */
public class GSSDK {

    private static Activity mActivity;
    private static GoogleServiceCallback mCallback;

    /**
     * Looked up by name, so the signature must stay as it is; each call replaces both the activity
     * and the bridge.
     */
    public static void initWithJavaScript(Activity activity) {
        mActivity = activity;
        mCallback = new GoogleJsBridge();
    }
}
