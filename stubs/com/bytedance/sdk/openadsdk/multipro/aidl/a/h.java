// Stand-in for the ad SDK: its string-hiding call, which hands its argument back unchanged.
package com.bytedance.sdk.openadsdk.multipro.aidl.a;

public class h {
    public static String h1656477576791dc(String s) {
        return s;
    }
}
