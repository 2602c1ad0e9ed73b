/*
 * Purchase back end that IAPManager hands the activity and listener to.
 */
package com.velvabex.sdkmanager.iap;

import android.app.Activity;

public interface IAPAdapter {

    interface IAPListener {
    }

    void init(Activity activity);

    void setIAPListener(IAPListener listener);
}
