/*
 * Passes results of Google sign-in, saved games, remote config, product details and purchases to
 * an implementation, such as the bridge GSSDK creates, as flags, text or lists.
 */
package com.velvabex.googleservice;

import java.util.List;

public interface GoogleServiceCallback {
    void onSaveFile(boolean bSuccess);

    void onLoadSaveFile(boolean bSuccess, String content);

    void onRemoteConfigSynced(boolean bSuccess);

    void onSignInFailed(String errMsg);

    void onGotSkuDetail(boolean bSuccess, String skuDetail);

    void onPendingOrder(List<String> list);

    void onPurchaseResult(String orderId, boolean bSuccess);

    void onSignIn();

    void onSignOut();

    void onRestoreNonConsumablePurchase(List<String> list);
}
