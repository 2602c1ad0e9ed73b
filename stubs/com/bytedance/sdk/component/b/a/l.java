// Stand-in for the ad SDK: its string-hiding call, which hands its argument back unchanged.
package com.bytedance.sdk.component.b.a;

public class l {
    public static String l1656477576815dc(String s) {
        return s;
    }
}
