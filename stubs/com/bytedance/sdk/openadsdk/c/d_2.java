// Stand-in for the ad SDK: puts the app id on a request and hands its URL back.
package com.bytedance.sdk.openadsdk.c;

import com.bytedance.sdk.openadsdk.core.h_2;

public class d_2 {
    public static String a(com.bytedance.sdk.component.e.b.d_2 request, String url) {
        request.b("app-id", h_2.d().f());
        return url;
    }
}
