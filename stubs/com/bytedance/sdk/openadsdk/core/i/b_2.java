// Stand-in for the ad SDK: the settings request's callback.
package com.bytedance.sdk.openadsdk.core.i;

import org.json.JSONObject;

public interface b_2 {
    void a(JSONObject settings);

    void a();
}
