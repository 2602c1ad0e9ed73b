// Stand-in for the ad SDK: the HTTP client, which makes POST requests.
package com.bytedance.sdk.component.e;

public class a_2 {
    public com.bytedance.sdk.component.e.b.d_2 b() {
        return new com.bytedance.sdk.component.e.b.d_2();
    }
}
