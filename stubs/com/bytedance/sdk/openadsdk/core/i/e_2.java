// Stand-in for the ad SDK: keeps the result code of the last settings answer.
package com.bytedance.sdk.openadsdk.core.i;

public class e_2 {
    private static volatile int resultCode = 0;

    public static void a(int code) {
        resultCode = code;
    }
}
