/*
 * Service adapter; BridgeAndManagersTest shows its callback result reaching
 * GameServiceManager.init's caller.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

public interface GameServiceAdapter {
    void init(Activity activity, GameServiceManager.InitCallback callback);
}
