/*
 * Fetches a settings response in the background, hands the parsed JSON to a callback and
 * coordinates the request time with other processes through broadcasts. The singleton from a(b_2)
 * throttles a(boolean), which schedules run() on a single-thread executor; run() builds a request
 * body from device and stored values, sends it and dispatches callback.a(JSONObject) on success or
 * callback.a() on every failure path. In multi-process mode each process registers a receiver, so
 * a(long) shares the last request time and b() announces a finished delivery. A static helper,
 * a(), removes one SharedPreferences file, and a(Context)/b(Context) read stored values that go
 * into the body.
 */
package com.bytedance.sdk.openadsdk.core.i;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.a.j;
import com.bytedance.sdk.component.b.a.l;
import com.bytedance.sdk.component.utils.o;
import com.bytedance.sdk.openadsdk.core.h_2;
import com.bytedance.sdk.openadsdk.core.j_2;
import com.bytedance.sdk.openadsdk.core.m;
import com.bytedance.sdk.openadsdk.multipro.aidl.a.h;
import com.bytedance.sdk.openadsdk.utils.n;
import com.bytedance.sdk.openadsdk.utils.u;

import d.c.a.a.a.a.a.c.a$d;
import d.c.a.a.a.a.a.c.b$e;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 implements Runnable {

    /**
     * One shared instance, created lazily by a(b_2) under double-checked locking; volatile so
     * other threads see the fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile d_2 instance;
    // Time of the last request; kept in sync across processes by broadcast.
    private static final AtomicLong lastRequestTime = new AtomicLong(0);
    /**
     * Single thread, so scheduled runs execute one at a time in submission order.
     */
    private final Executor executor;
    private final Context context;
    private final b_2 callback;

    // Set once a successful response has been handed to the callback.
    private static volatile boolean settingsDelivered = false;

    // Whether the request body is encoded before sending.
    private static boolean encodeRequestBody = true;

    private d_2(b_2 callback) {

        // A null callback falls back to m.h(); the context always comes from m.a().
        this.callback = callback != null ? callback : m.h();
        this.context = m.a();
        this.executor = Executors.newSingleThreadExecutor();
        // The receiver is only registered in multi-process mode, and any registration failure is
        // swallowed, leaving this process unaware of the other processes' broadcasts.
        if (com.bytedance.sdk.openadsdk.multipro.b_2.c()) {
            try {
                IntentFilter filter = new IntentFilter(com.bytedance.sdk.component.e.c.d_2.d1656477576760dc(""));
                SettingsReceiver receiver = new SettingsReceiver();
                // Only this app's own processes may send to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(receiver, filter);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    // Receives the last request time and failure notices sent by other processes.
    private class SettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            // Action 1 carries a timestamp and action 2 carries nothing; any other value,
            // including the -1 default, is ignored.
            int action = intent.getIntExtra(a$d.o(""), -1);
            if (action == 1) {
                long timestamp = intent.getLongExtra(a$d.o(""), -1);
                // Non-positive timestamps are dropped, matching the filter in a(long), so a
                // malformed intent cannot reset the throttle to zero.
                if (timestamp > 0) {
                    lastRequestTime.set(timestamp);
                }
                return;
            }
            // b() sends this action after a response was delivered in another process; here it
            // only triggers callback.a().
            if (action == 2) {
                try {
                    if (callback != null) {
                        callback.a();
                    }
                } catch (Throwable ignored) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Returns -2 when there is no context or neither stored key exists, otherwise the stored int,
     * with -1 if its key is absent.
     */
    public static int a(Context context) {
        if (context == null || !hasStoredValue(context)) {
            return -2;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(h.h1656477576791dc(""), -1);
    }


    /**
     * The callback is used only by the call that creates the instance; later calls return the
     * existing singleton and ignore their argument.
     */
    public static d_2 a(b_2 callback) {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2(callback);
                }
            }
        }
        return instance;
    }

    /**
     * encodeRequestBody is never changed in this class, so the body always goes through a_2.a
     * before sending.
     */
    private JSONObject encode(JSONObject json) {
        if (encodeRequestBody) {
            return com.bytedance.sdk.component.utils.a_2.a(json);
        }
        return json;
    }

    /**
     * Removes one SharedPreferences file and swallows every error, including a null context from
     * m.a().
     */
    public static void a() {
        try {
            final Context context = m.a();
            File parentDir;
            File sharedPrefsDir;

            int sdkVersion = Build.VERSION.SDK_INT;
            // From API 24 the app data directory is read directly; earlier, getDatabasePath gives
            // <data>/databases/<name>, so two getParentFile() calls reach the same data directory.
            if (sdkVersion >= Build.VERSION_CODES.N) {
                parentDir = new File(context.getDataDir(), l.l1656477576815dc(""));
            } else {
                File databaseDir = context.getDatabasePath(l.l1656477576815dc(""));
                parentDir = new File(databaseDir.getParentFile().getParentFile(), l.l1656477576815dc(""));
            }

            sharedPrefsDir = new File(parentDir, l.l1656477576815dc(""));
            // Nothing happens unless the path exists as a regular file.
            if (sharedPrefsDir.exists() && sharedPrefsDir.isFile()) {
                // The preferences name is the file name with a fixed suffix removed, which is the
                // form both deleteSharedPreferences and getSharedPreferences take.
                String spName = sharedPrefsDir.getName().replace(l.l1656477576815dc(""), "");
                if (sdkVersion >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences(spName);
                } else {
                    SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                    sp.edit().clear().apply();
                    com.bytedance.sdk.component.utils.f_2.c(sharedPrefsDir);
                }
            }
        } catch (Throwable ignored) {
            // Do nothing
        }
    }

    /**
     * Broadcasts action 1 with the request time so every other process's receiver updates
     * lastRequestTime and throttles too; non-positive times and a missing context send nothing.
     */
    public static void a(long timestamp) {
        if (timestamp <= 0) {
            return;
        }

        if (m.a() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(com.bytedance.sdk.component.e.c.d_2.d1656477576760dc(""));
            intent.putExtra(com.bytedance.sdk.component.e.c.d_2.d1656477576760dc(""), 1);
            intent.putExtra(com.bytedance.sdk.component.e.c.d_2.d1656477576760dc(""), timestamp);
            m.a().sendBroadcast(intent);
        } catch (Throwable ignored) {
            // Do nothing
        }
    }

    /**
     * Passes 1 to e_2.a unless the body and headers are present and the header signature matches a
     * digest of body, code and nonce.
     */
    private void reportResultCode(String body, Map<String, String> headers) {
        int resultCode = 1;
        try {
            if (!TextUtils.isEmpty(body) && headers != null) {
                // A missing or non-numeric header throws here, which is caught and leaves
                // resultCode at 1.
                int serverResultCode = Integer.valueOf(headers.get(com.bytedance.sdk.component.utils.l.l1656477576795dc("")));
                long nonce = Long.valueOf(headers.get(com.bytedance.sdk.component.utils.l.l1656477576795dc("")));
                String signature = headers.get(com.bytedance.sdk.component.utils.l.l1656477576795dc(""));

                // The server value is only taken when the header signature matches.
                String signInput = body + serverResultCode + nonce;
                // Example: body "{}", code 5 and nonce 42 make the input "{}542"; only if its
                // digest equals the signature, ignoring case, is 5 reported.
                String digest = d.c.a.a.a.a.b.g.b_2.a(signInput);

                if (digest != null && digest.equalsIgnoreCase(signature)) {
                    resultCode = serverResultCode;
                }
            }
        } catch (Throwable ignored) {
            // Do nothing
        }
        e_2.a(resultCode);
    }

    /**
     * Returns an empty string for a null context or when the key is absent.
     */
    public static String b(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(f_2.b, "");
    }

    public static void b() {
        if (m.a() == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(com.bytedance.sdk.component.e.c.d_2.d1656477576760dc(""));
            intent.putExtra(com.bytedance.sdk.component.e.c.d_2.d1656477576760dc(""), 2);
            m.a().sendBroadcast(intent);
        } catch (Throwable ignored) {
            // Do nothing
        }
    }

    /**
     * True if either key holds any value other than Integer.MIN_VALUE, which serves as the absent
     * marker; a null context also yields true.
     */
    private static boolean hasStoredValue(Context context) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            int key = sp.getInt(h.h1656477576791dc(""), Integer.MIN_VALUE);
            int configKey = sp.getInt(h.h1656477576791dc(""), Integer.MIN_VALUE);

            return key != Integer.MIN_VALUE || configKey != Integer.MIN_VALUE;
        }
        return true;
    }

    /**
     * Both a(boolean) and run() stop without a request while this token is empty.
     */
    private boolean isTokenMissing() {
        String token = h_2.d().f();
        return TextUtils.isEmpty(token);
    }

    /**
     * Any exception ends the filling early and the partly filled object is still returned, so the
     * request goes out with whatever fields were set before the failure.
     */
    private JSONObject buildRequestBody() {
        JSONObject json = new JSONObject();

        u.a(json, true);
        try {
            int orientation = h_2.d().j();
            com.bytedance.sdk.component.utils.l.b(com.bytedance.sdk.component.utils.l.l1656477576795dc(""),
                    com.bytedance.sdk.component.utils.l.l1656477576795dc("") + m.h().x());
            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), Build.MODEL);
            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), u.n());
            f_2 config = m.h();
            if (config.p(com.bytedance.sdk.component.utils.l.l1656477576795dc(""))) {
                json.put(b$e.j(""), d.d.a.a.a.b.a_2.a().c());
            }
            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), orientation);
            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), h_2.d().i());
            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), h_2.d().v());
            com.bytedance.sdk.component.utils.l.c(com.bytedance.sdk.component.utils.l.l1656477576795dc(""),
                    com.bytedance.sdk.component.utils.l.l1656477576795dc("") + h_2.d().i());
            if (config.p(com.bytedance.sdk.component.utils.l.l1656477576795dc(""))) {
                json.put(b$e.j(""), n.b());
            }

            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), u.p(context));

            json.put(com.bytedance.sdk.component.utils.l.l1656477576795dc(""), 1);
            json.put(b$e.j(""), 1);
            json.put(b$e.j(""), String.valueOf(Build.VERSION.RELEASE));
            json.put(b$e.j(""), b$e.j(""));
            json.put(b$e.j(""), j_2.a());
            json.put(b$e.j(""), u.q());
            json.put(b$e.j(""), u.d());
            // The flag is sent as 1 when true and 2 when false rather than as a JSON boolean.
            boolean wifi = u.c(context, u.d());
            com.bytedance.sdk.component.utils.l.c(b$e.j(""), b$e.j("") + wifi);
            json.put(b$e.j(""), wifi ? 1 : 2);
            json.put(b$e.j(""), u.f());
            json.put(b$e.j(""), Build.MANUFACTURER);
            json.put(b$e.j(""), j_2.c(context));
            if (h_2.d() != null && h_2.d().f() != null) {
                json.put(b$e.j(""), h_2.d().f());
            }

            // Seconds rather than milliseconds: 5,250 ms becomes 5.
            long timestamp = System.currentTimeMillis() / 1000;
            json.put(b$e.j(""), timestamp);
            // The digest input is token, then the seconds value, then a constant; without a token
            // the input is empty, yet the field is still added.
            String hashInput = h_2.d() != null && h_2.d().f() != null
                    ? h_2.d().f().concat(String.valueOf(timestamp)).concat(b$e.j(""))
                    : "";
            String md5Hash = com.bytedance.sdk.component.utils.e_2.a(hashInput);
            json.put(b$e.j(""), md5Hash);
            // These reuse the stored-preference readers, so a(context) may add -2 when no value
            // has been stored yet.
            json.put(b$e.j(""), b(context));
            json.put(b$e.j(""), a(context));
            json.put(b$e.j(""), com.bytedance.sdk.openadsdk.utils.e_2.b());
            json.put(b$e.j(""), com.bytedance.sdk.openadsdk.utils.e_2.c());
            json.put(b$e.j(""), b$e.j(""));
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Schedules a request unless the token is missing or, without force, the previous request was
     * under 600,000 ms ago; for example a last time of 1,000,000 and now 1,300,000 differ by
     * 300,000, so the call returns.
     */
    public void a(boolean force) {
        try {
            if (isTokenMissing()) {
                return;
            }
            final long now = System.currentTimeMillis();
            if (!force && (now - lastRequestTime.get() < 10 * 60 * 1000)) { // 10 min throttle
                return;
            }
            // The time is recorded before the request runs, so a failed request still blocks
            // unforced calls for ten minutes.
            lastRequestTime.set(now);
            // Other processes learn the new time only in multi-process mode.
            if (com.bytedance.sdk.openadsdk.multipro.b_2.c()) {
                a(now);
            }
            executor.execute(this);
        } catch (Throwable t) {
            com.bytedance.sdk.component.utils.l.a(d.c.a.a.a.a.a.c.e_2.q(""), d.c.a.a.a.a.a.c.e_2.q(""), t);
        }
    }

    public void c() {
        com.bytedance.sdk.openadsdk.utils.e_2.g();
    }

    @Override
    public void run() {
        // When o.a(context) is false, no request is made: callback.a() runs and c() still runs.
        if (!o.a(context)) {
            try {
                callback.a();
            } catch (Throwable ignored) {
                // Do nothing
            }
            c();
            return;
        }

        if (isTokenMissing()) {
            return;
        }

        com.bytedance.sdk.component.utils.l.c(d.c.a.a.a.a.a.c.e_2.q(""), d.c.a.a.a.a.a.c.e_2.q(""));
        final JSONObject body = buildRequestBody();
        // Header setup failures are ignored, so the request can still be sent without them.
        com.bytedance.sdk.component.e.b.d_2 httpRequest = com.bytedance.sdk.openadsdk.i.d_2.a().b().b();
        try {
            httpRequest.a(com.bytedance.sdk.openadsdk.c.d_2.a(httpRequest, u.g(d.c.a.a.a.a.a.c.e_2.q(""))));
            httpRequest.b(d.c.a.a.a.a.a.c.e_2.q(""), u.b());
        } catch (Exception ignored) {
            // Do nothing
        }
        String requestBody = encode(body).toString();
        httpRequest.c(requestBody);

        httpRequest.a(new com.bytedance.sdk.component.e.a.a_2() {
            @Override
            public void a(com.bytedance.sdk.component.e.b.c_2 call, com.bytedance.sdk.component.e.b_2 response) {
                // A response counts only when present, f() is true and d() is non-empty;
                // otherwise, or when the text is not valid JSON, the code falls through to
                // callback.a() below.
                if (response != null && response.f() && !TextUtils.isEmpty(response.d())) {
                    JSONObject resultJson = null;
                    try {
                        resultJson = new JSONObject(response.d());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (resultJson != null) {
                        String decompressed = null;
                        // A value of 3 marks a wrapped response whose real settings are in a
                        // string field decoded by a_2.b.
                        if (resultJson.optInt(j.j1656477576833dc(""), -1) == 3) {
                            decompressed = com.bytedance.sdk.component.utils.a_2.b(resultJson.optString(j.j1656477576833dc("")));
                            // Settings that can't be decrypted and read are a failure, not the wrapper.
                            resultJson = null;
                            if (!TextUtils.isEmpty(decompressed)) {
                                try {
                                    resultJson = new JSONObject(decompressed);
                                } catch (Throwable t) {
                                    com.bytedance.sdk.component.utils.l.a(j.j1656477576833dc(""), j.j1656477576833dc(""), t);
                                }
                            }
                            if (resultJson == null) {
                                try {
                                    d_2.this.callback.a();
                                } catch (Throwable ignored) {
                                    // Do nothing
                                }
                                // Returning here skips the result-code report, the delivery flag
                                // and the broadcast.
                                return;
                            }
                        }

                        try {
                            Map<String, String> headers = response.c();
                            // decompressed is null for an unwrapped response, so in that case
                            // reportResultCode always reports 1.
                            d_2.this.reportResultCode(decompressed, headers);
                        } catch (Throwable ignored) {
                            // Do nothing
                        }

                        try {
                            d_2.this.callback.a(resultJson);
                            // Set only if the callback returns normally; a throwing callback
                            // leaves the flag false.
                            settingsDelivered = true;
                        } catch (Throwable ignored) {
                            // Do nothing
                        }

                        // The broadcast goes out even when the callback threw.
                        if (com.bytedance.sdk.openadsdk.multipro.b_2.c()) {
                            d_2.b();
                        }
                        return;
                    }
                }

                try {
                    d_2.this.callback.a();
                } catch (Throwable ignored) {
                    // Do nothing
                }
            }

            @Override
            public void a(com.bytedance.sdk.component.e.b.c_2 call, IOException e) {
                try {
                    d_2.this.callback.a();
                } catch (Throwable ignored) {
                    // Do nothing
                }
            }
        });

        // Called on this thread right after the request is handed over, not from inside the
        // response handlers.
        c();
    }
}
