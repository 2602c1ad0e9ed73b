/*
 * Splash form of BaseAd with adType "SplashAd". Each callback sends a "krq_ad_splash" event and a
 * BaseAd report. When the splash ends, it notifies the caller's AdListener. Both a close and an
 * error count as the end, so the caller gets onClosed either way.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;
import android.os.Bundle;

import com.velvabex.sdkmanager.event.EventManager;

public abstract class BaseSplashAd extends BaseAd {

    public interface AdListener {
        void onClosed();
    }

    protected AdListener mListener;

    public BaseSplashAd() {
        adType = "SplashAd";
    }

    public abstract void show(Activity activity, AdListener listener);


    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_splash_on_clicked", params);

        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_splash_on_closed", params);

        if (mListener != null) {
            // The caller's onClosed runs before the close report is sent.
            mListener.onClosed();
        }

        sendOnCloseEvent();
    }

    protected void onError(int code, String message) {
        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_splash_on_error", params);

        if (mListener != null) {
            // Errors reach the caller as onClosed because AdListener has no error method.
            // mListener is not cleared here.
            mListener.onClosed();
        }

        sendOnErrorEvent(code, message);
    }

    protected void onLoaded() {
        // Zeroed so that onShown sends no earn report unless a new ecpm is set after loading.
        mEcpm = 0;
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_splash_on_loaded", params);

        sendOnLoadEvent();
    }

    protected void onShown() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_splash_on_shown", params);

        sendOnEarnEvent();
        sendOnShowEvent();
    }
}
