// Stand-in for the ad SDK: the settings request's body encoding: the JSON, base64-encoded, under "message" with "cypher" 3.
package com.bytedance.sdk.component.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class a_2 {
    public static JSONObject a(JSONObject json) {
        JSONObject encoded = new JSONObject();
        try {
            encoded.put("cypher", 3);
            encoded.put("message", Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (JSONException e) {
            return json;
        }
        return encoded;
    }

    public static String b(String message) {
        try {
            return new String(Base64.decode(message, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
