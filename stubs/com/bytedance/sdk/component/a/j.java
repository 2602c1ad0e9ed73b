// Stand-in for the ad SDK: its string-hiding call, which hands its argument back unchanged.
package com.bytedance.sdk.component.a;

public class j {
    public static String j1656477576833dc(String s) {
        return s;
    }
}
