// Stand-in for the ad SDK: the SDK's version and the app's package name.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class j_2 {
    public static String a() {
        return "1.0.0-standin";
    }

    public static String c(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
