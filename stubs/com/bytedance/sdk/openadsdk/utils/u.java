// Stand-in for the ad SDK: device facts for the settings request, and the settings URL, read from the system property adsdk.settings.url.
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.core.m;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.TimeZone;

public class u {
    public static void a(JSONObject json, boolean isSettings) {
        try {
            json.put("os", "android");
            json.put("is_settings", isSettings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String b() {
        return "AdSdkStandin (Android " + Build.VERSION.RELEASE + ")";
    }

    /** Whether the network type is wifi. */
    public static boolean c(Context context, String networkType) {
        return "WIFI".equalsIgnoreCase(networkType);
    }

    /** The active network's type name, or "" without one. */
    public static String d() {
        Context context = m.a();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    /** The time zone's offset in hours. */
    public static int f() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** The settings URL with path added, or "" when no setting points at a server. */
    public static String g(String path) {
        String base = System.getProperty("adsdk.settings.url", "");
        return base.isEmpty() ? "" : base + path;
    }

    public static String n() {
        return Build.BRAND;
    }

    /** The screen size in pixels. */
    public static String p(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String q() {
        return Locale.getDefault().getLanguage();
    }
}
