// Stand-in for the ad SDK: the settings store: keeps the last settings answer and counts failed requests; d_2's default callback.
package com.bytedance.sdk.openadsdk.core.i;

import org.json.JSONObject;

public class f_2 implements b_2 {
    /** Preference key of the settings' sign. */
    public static final String b = "settings_sign";

    private volatile JSONObject settings = new JSONObject();
    private volatile int failures = 0;

    @Override
    public void a(JSONObject json) {
        settings = json;
    }

    @Override
    public void a() {
        failures++;
    }

    /** The number of failed settings requests. */
    public int x() {
        return failures;
    }

    /** Whether the settings switch the named item on. */
    public boolean p(String key) {
        return settings.optInt(key, 0) == 1;
    }
}
