// Stand-in for the ad SDK: its string-hiding call, which hands its argument back unchanged.
package com.bytedance.sdk.component.e.c;

public class d_2 {
    public static String d1656477576760dc(String s) {
        return s;
    }
}
