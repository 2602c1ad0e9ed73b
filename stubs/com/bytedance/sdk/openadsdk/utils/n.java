// Stand-in for the ad SDK: the device's language tag.
package com.bytedance.sdk.openadsdk.utils;

import java.util.Locale;

public class n {
    public static String b() {
        return Locale.getDefault().toLanguageTag();
    }
}
