/*
 * Reports an API call's outcome as a success flag, a code and a message.
 */
package com.velvabex.sdkmanager.common;

public interface ApiCallback {
    void onResult(boolean result, int code, String msg);
}
