// Stand-in for the ad SDK: multi-process mode, which this app does not use.
package com.bytedance.sdk.openadsdk.multipro;

public class b_2 {
    public static boolean c() {
        return false;
    }
}
