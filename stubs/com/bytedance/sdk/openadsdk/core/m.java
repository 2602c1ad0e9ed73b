// Stand-in for the ad SDK: holds the application it was started with and the settings store.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.i.f_2;

public class m {
    private static Context context;
    private static final f_2 SETTINGS = new f_2();

    /** Starts the ad SDK with the application. */
    public static void a(Context application) {
        context = application.getApplicationContext();
    }

    public static Context a() {
        return context;
    }

    public static f_2 h() {
        return SETTINGS;
    }
}
