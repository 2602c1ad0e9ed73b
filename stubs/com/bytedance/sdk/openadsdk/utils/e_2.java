// Stand-in for the ad SDK: the plug-in's versions and the time the last settings round ended.
package com.bytedance.sdk.openadsdk.utils;

public class e_2 {
    private static volatile long lastRound = 0;

    public static String b() {
        return "1.0.0";
    }

    public static String c() {
        return "1";
    }

    public static void g() {
        lastRound = System.currentTimeMillis();
    }
}
