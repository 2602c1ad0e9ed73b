package com.velvabex.sdkmanager;

/**
 * Flags set while the SDK starts: IsOhayoo when an Ohayoo build is detected, OhayooInitSuccess
 * once its init has called back.
 */
public class Constants {
    /**
     * Public, mutable and unsynchronised; false until something sets it.
     */
    public static boolean IsOhayoo = false;
    public static boolean OhayooInitSuccess = false;
}
