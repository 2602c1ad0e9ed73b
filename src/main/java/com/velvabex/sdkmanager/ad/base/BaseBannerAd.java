/*
 * Banner form of BaseAd with adType fixed to "BannerAd". Subclasses call one callback per
 * lifecycle step, and each sends a named EventManager event with a Bundle and then the matching
 * BaseAd report. show receives an activity plus offset and size, and hide is left to subclasses.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velvabex.sdkmanager.event.EventManager;

public abstract class BaseBannerAd extends BaseAd {

    protected FrameLayout mAdContainer;

    public BaseBannerAd() {
        adType = "BannerAd";
    }

    public abstract void show(Activity activity, int offsetX, int offsetY, int width, int height);

    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_banner_on_clicked", params);
        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_banner_on_closed", params);

        sendOnCloseEvent();
    }

    protected void onError(int code, String message) {
        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_banner_on_error", params);

        sendOnErrorEvent(code, message);
    }

    protected void onLoaded() {
        // Clearing the ecpm here means onShown reports no earning unless the subclass sets a new
        // value after the load.
        mEcpm = 0;
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_banner_on_loaded", params);

        sendOnLoadEvent();
    }

    protected void onShown() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_banner_on_shown", params);

        // Earn is sent before the show event, so each impression's revenue report comes ahead of
        // its OnShow.
        sendOnEarnEvent();
        sendOnShowEvent();
    }

    public abstract void hide();
}
