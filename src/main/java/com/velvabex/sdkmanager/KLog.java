/*
 * Wraps android.util.Log behind one static switch that is off by default. Every d/e/i/v/w overload
 * goes through log, which returns at once when logging is disabled. Otherwise it formats the
 * message and writes it at the matching level under a tag made of a fixed prefix plus the filter.
 * The Object overloads use the caller's simple class name as the filter.
 */
package com.velvabex.sdkmanager;

import android.util.Log;

import java.util.Locale;

public class KLog {

    private static final String TAG = "_[K]_";
    /**
     * Shared by all callers and changed only through enableLog, so nothing is written until it is
     * turned on.
     */
    private static boolean enabled = false;

    public static void d(String filter, String message, Object... args) {
        log(LogLevel.d, filter, message, args);
    }

    public static void e(String filter, String message, Object... args) {
        log(LogLevel.e, filter, message, args);
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static boolean enaleLog(){
        return enabled;
    }

    public static void i(String filter, String message, Object... args) {
        log(LogLevel.i, filter, message, args);
    }

    /**
     * Formatting uses the fixed Locale.CHINA rather than the device locale. A format string that
     * does not match its args throws inside the try and is only printed, so nothing reaches Log.
     */
    private static void log(LogLevel level, String filter, String message, Object... args) {
        if (!enabled) return;
        try {
            String msg = String.format(Locale.CHINA, message, args);

            switch (level) {
                case d:
                    Log.d(TAG + filter, msg);
                    break;
                case e:
                    Log.e(TAG + filter, msg);
                    break;
                case i:
                    // Only info level uses a different prefix, so the filter "Ad" gives the tag
                    // "_[I]_Ad" here but "_[K]_Ad" at every other level.
                    Log.i("_[I]_" + filter, msg);
                    break;
                case v:
                    Log.v(TAG + filter, msg);
                    break;
                case w:
                    Log.w(TAG + filter, msg);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void v(String filter, String message, Object... args) {
        log(LogLevel.v, filter, message, args);
    }

    public static void w(String filter, String message, Object... args) {
        log(LogLevel.w, filter, message, args);
    }

    /**
     * getClass is called before log checks the switch, so a null obj throws even while logging is
     * off.
     */
    public static void d(Object obj, String message, Object... args) {
        log(LogLevel.d, obj.getClass().getSimpleName(), message, args);
    }

    public static void e(Object obj, String message, Object... args) {
        log(LogLevel.e, obj.getClass().getSimpleName(), message, args);
    }

    public static void i(Object obj, String message, Object... args) {
        log(LogLevel.i, obj.getClass().getSimpleName(), message, args);
    }

    public static void v(Object obj, String message, Object... args) {
        log(LogLevel.v, obj.getClass().getSimpleName(), message, args);
    }

    public static void w(Object obj, String message, Object... args) {
        log(LogLevel.w, obj.getClass().getSimpleName(), message, args);
    }

    private enum LogLevel {
        d, v, w, e, i
    }

}
