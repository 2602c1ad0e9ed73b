// Stand-in for the ad SDK: a POST request that really sends its body to its URL and hands status, body and headers to the callback.
package com.bytedance.sdk.component.e.b;

import com.bytedance.sdk.component.e.a.a_2;
import com.bytedance.sdk.component.e.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d_2 implements c_2 {
    private String url = "";
    private String body = "";
    private final Map<String, String> headers = new LinkedHashMap<>();

    /** Sets the URL. */
    public void a(String url) {
        this.url = url;
    }

    /** Adds a header; one without a name is not sent. */
    public void b(String name, String value) {
        if (name != null && !name.isEmpty()) {
            headers.put(name, value);
        }
    }

    /** Sets the JSON body. */
    public void c(String body) {
        this.body = body;
    }

    /** Sends the request and waits for the answer. */
    public void a(a_2 callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                }
            }
            Map<String, String> answerHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    answerHeaders.put(header.getKey(), header.getValue().get(0));
                }
            }
            callback.a(this, new b_2(code, answer.toString("UTF-8"), answerHeaders));
        } catch (IOException e) {
            callback.a(this, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
