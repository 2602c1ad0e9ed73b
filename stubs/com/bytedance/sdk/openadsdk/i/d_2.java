// Stand-in for the ad SDK: the network holder that hands out the HTTP client.
package com.bytedance.sdk.openadsdk.i;

import com.bytedance.sdk.component.e.a_2;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final a_2 client = new a_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public a_2 b() {
        return client;
    }
}
