/*
 * Full-screen video form of BaseAd with adType "FullScreenVideoAd". Subclasses call these
 * callbacks as the video loads, shows, is clicked, closes or fails. Each callback sends a named
 * EventManager event and then the shared BaseAd report. isReadyToShow lets callers check
 * readiness.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.event.EventManager;

import java.util.Locale;

public abstract class BaseFullscreenVideoAd extends BaseAd {

    public interface AdListener {
        void onResult(boolean dataPosted, int code);
    }

    protected AdListener mListener;

    public BaseFullscreenVideoAd() {
        adType = "FullScreenVideoAd";
    }
    public abstract void show(AdListener listener);

    /**
     * This overload passes a null listener, so subclass implementations of show must handle having
     * no callback.
     */
    public void show() {
        show(null);
    }

    public abstract  boolean isReadyToShow();

    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_fullscreen_video_on_clicked", params);

        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_fullscreen_video_on_closed", params);

        sendOnCloseEvent();
    }

    protected void onError(int code, String message) {
        // Logged under a fixed tag before the event is sent, apart from the adType-tagged log in
        // sendOnErrorEvent.
        KLog.d("FullscreenVideoAd", String.format(Locale.CHINA, "Error code:%d msg:%s", code, message));

        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_fullscreen_video_on_error", params);

        sendOnErrorEvent(code, message);
    }

    protected void onLoaded() {
        // Reset so that an ecpm kept from the previous load is not reported again by onShown.
        mEcpm = 0;

        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_fullscreen_video_on_loaded", params);

        sendOnLoadEvent();
    }

    protected void onShown() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_fullscreen_video_on_shown", params);

        // With mEcpm still 0 from onLoaded, this call returns without reporting anything.
        sendOnEarnEvent();
        sendOnShowEvent();
    }
}
