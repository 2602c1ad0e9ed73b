// Stand-in for the ad SDK: its logger, over android.util.Log, and its string-hiding call, which hands its argument back unchanged.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class l {
    public static String l1656477576795dc(String s) {
        return s;
    }

    public static void a(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
