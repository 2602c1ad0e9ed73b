/*
 * Archive adapter; registered by class with GameServiceManager, which calls its init.
 */
package com.velvabex.sdkmanager.gs;

import android.app.Activity;

public interface GameArchiveAdapter {
    void init(Activity activity, GameServiceManager.InitCallback callback);
}
