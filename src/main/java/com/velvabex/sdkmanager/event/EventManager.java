/*
 * Sends events in two ways. sendEvent only writes the name and the bundle to the log.
 * sentVelvabexEvent builds a JSON body from the user id, event, value and data, posts it through
 * HttpUtils.httpPostWithAppid, and logs the server's answer or the failure reason.
 */
package com.velvabex.sdkmanager.event;

import android.os.Bundle;

import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events are logged; Velvabex events are posted to the server with the user id.
 */
public class EventManager {

    private static final String TAG = "EventManager";

    /**
     * Read at each send, so setUserId changes only the events sent after it.
     */
    private static String userId = "";

    public static void setUserId(String id) {
        userId = id;
    }

    public static void sendEvent(String event, Bundle params) {
        KLog.d(TAG, "event %s %s", event, params);
    }

    public static void sentVelvabexEvent(String event, int value, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("event", event);
            json.put("value", value);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.httpPostWithAppid("https://api.example/default/user/event", json, new HttpUtils.HttpListener() {
            @Override
            public void onSuccess(JSONObject ret) {
                KLog.d(TAG, "report event " + ret.toString());
            }

            @Override
            public void onFail(JSONObject reason) {
                KLog.d(TAG, "report event error " + reason.toString());
            }
        });
    }
}
