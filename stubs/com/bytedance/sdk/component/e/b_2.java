// Stand-in for the ad SDK: an HTTP answer: status, body and headers.
package com.bytedance.sdk.component.e;

import java.util.Map;

public class b_2 {
    private final int code;
    private final String body;
    private final Map<String, String> headers;

    public b_2(int code, String body, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    /** The headers. */
    public Map<String, String> c() {
        return headers;
    }

    /** The body. */
    public String d() {
        return body;
    }

    /** Whether the status is 2xx. */
    public boolean f() {
        return code >= 200 && code < 300;
    }
}
