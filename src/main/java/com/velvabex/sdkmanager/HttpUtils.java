/*
 * Wraps a single static Volley request queue for JSON GET and POST requests and a plain string
 * GET. init must create the queue before any request is queued. The convenience overloads add an
 * appid header read from MMKV, or no custom headers, and delegate to the header-taking methods,
 * which add Content-Type and the custom entries in getHeaders. Each variant reports to an optional
 * listener, turning a Volley error into a JSONObject with an errMsg field.
 */
package com.velvabex.sdkmanager;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Null until init runs; httpPost checks for this and drops the request, while both GET paths
     * add to it directly, so init must come before any GET.
     */
    protected static RequestQueue requestQueue;

    public interface HttpListener {
        void onSuccess(JSONObject jsonObject);

        void onFail(JSONObject jsonObject);
    }

    public interface StringRequestListener {
        void onSuccess(String responseString);

        void onFail(JSONObject jsonObject);
    }

    /**
     * Returns an empty string when no APPID was stored, and that empty value is still sent as the
     * appid header.
     */
    private static String getAppId() {
        return SDKManager.getMMKV().getString("APPID","");
    }

    public static synchronized RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public static void httpGet(String url, HttpListener listener) {
        // Passing null headers together with an HttpListener selects the overload that takes a
        // header map, so this request carries only the Content-Type header.
        httpGet(url, null, listener);
    }

    public static void httpGetWithAppid(String url, HttpListener listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", getAppId());
        httpGet(url, headers, listener);
    }

    public static void httpPost(String url, JSONObject params, HttpListener listener) {
        httpPost(url, params, null, listener);
    }

    public static void httpPostWithAppid(String url, JSONObject params, HttpListener listener) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", getAppId());
        httpPost(url, params, headers, listener);
    }

    /**
     * Each call creates a new queue, and later requests go to that one.
     */
    public static synchronized void init(Application application) {
        requestQueue = Volley.newRequestQueue(application);
    }

    /**
     * Unlike the JSON variants, the response is passed through as a raw string and no custom
     * headers are added.
     */
    public static void httpGet(String url, final StringRequestListener listener) {
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (listener != null){
                            listener.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            // A failure becomes an object with errMsg set to the Volley message;
                            // when that message is null, org.json's put removes the key, so the
                            // listener gets an empty object.
                            JSONObject jsonErr = new JSONObject();
                            try {
                                jsonErr.put("errMsg", error.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listener.onFail(jsonErr);
                        }
                    }
                }
        );

        requestQueue.add(request);
    }

    /**
     * Returns without calling the listener when init has not run, so the caller gets neither
     * success nor failure.
     */
    public static void httpPost(String url, JSONObject params, Map<String, String> customHeaders, final HttpListener listener) {
        if (requestQueue == null){
            return;
        }
        JsonObjectRequest request =
            new JsonObjectRequest(Request.Method.POST, url, params,
                    response -> {
                        if (listener != null) {
                            listener.onSuccess(response);
                        }
                    },
                    error -> {
                        if (listener != null) {
                            JSONObject jsonErr = new JSONObject();
                            try {
                                jsonErr.put("errMsg", error.getMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            listener.onFail(jsonErr);
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The base headers are copied into a new map before adding to them; custom
                    // headers are applied after Content-Type, so a custom Content-Type entry
                    // replaces application/json.
                    Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                    headers.put("Content-Type", "application/json");
                    if (customHeaders != null) {
                        for (String key:customHeaders.keySet()) {
                            headers.put(key, customHeaders.get(key));
                        }
                    }

                    return headers;
                }
            }
        ;

        requestQueue.add(request);
    }

    public static void httpGet(String url, Map<String, String> customHeaders, final HttpListener listener) {
        JsonObjectRequest request =
                new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                        response -> {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        },
                        error -> {
                            if (listener != null) {
                                JSONObject jsonErr = new JSONObject();
                                try {
                                    jsonErr.put("errMsg", error.getMessage());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                listener.onFail(jsonErr);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                        headers.put("Content-Type", "application/json");
                        if (customHeaders != null) {
                            for (String key:customHeaders.keySet()) {
                                headers.put(key, customHeaders.get(key));
                            }
                        }

                        return headers;
                    }
                };

        requestQueue.add(request);
    }
}
