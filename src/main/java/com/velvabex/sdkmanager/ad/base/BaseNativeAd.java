/*
 * Native ad form of BaseAd with adType "NativeAd". Like the banner, it holds a container for
 * subclasses and takes a position and size in show. Each callback sends a "krq_ad_native" event
 * followed by the matching BaseAd report.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvabex.sdkmanager.event.EventManager;

public abstract class BaseNativeAd extends BaseAd {
    protected FrameLayout mAdContainer;

    public BaseNativeAd() {
        adType = "NativeAd";
    }
    public abstract void show(Activity activity, int offsetX, int offsetY, int width, int height);

    /**
     * This icon-size overload has an empty body here. Calling it on a subclass that does not
     * override it does nothing.
     */
    public void show(Activity activity, int offsetX, int offsetY, int width, int height, int iconSize) {

    }

    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_native_on_clicked", params);
        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_native_on_closed", params);

        sendOnCloseEvent();
    }

    protected void onError(int code, String message) {
        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_native_on_error", params);

        sendOnErrorEvent(code, message);
    }

    protected void onLoaded() {
        // Zeroed on every load, so a later onShown reports an earning only if the subclass sets
        // the ecpm after loading.
        mEcpm = 0;
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_native_on_loaded", params);

        sendOnLoadEvent();
    }

    protected void onShown() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_native_on_shown", params);

        // Earn comes before show, as for banners.
        sendOnEarnEvent();
        sendOnShowEvent();
    }

    public abstract void hide();
}
