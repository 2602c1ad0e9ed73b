/*
 * Interstitial form of BaseAd. The constructor sets adType to "InterstitialAd". Each callback,
 * invoked by subclasses, fires a "krq_ad_interstitial" event and then the matching BaseAd report.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.event.EventManager;

public abstract class BaseInterstitialAd extends BaseAd {

    public BaseInterstitialAd() {
        adType = "InterstitialAd";
    }
    public abstract void show();

    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_interstitial_on_clicked", params);
        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_interstitial_on_closed", params);

        sendOnCloseEvent();
    }

    protected void onError(int code, String message) {
        Bundle params = new Bundle();
        // Code and message go into both the Bundle and the JSON report, so both channels carry the
        // same failure details.
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_interstitial_on_error", params);

        sendOnErrorEvent(code, message);
    }

    protected void onLoaded() {
        // Each loaded ad starts at zero ecpm, which keeps onShown from reporting a value left over
        // from an earlier load.
        mEcpm = 0;
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_interstitial_on_loaded", params);

        sendOnLoadEvent();
    }

    protected void onShown() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_interstitial_on_shown", params);

        sendOnEarnEvent();
        sendOnShowEvent();
    }
}
