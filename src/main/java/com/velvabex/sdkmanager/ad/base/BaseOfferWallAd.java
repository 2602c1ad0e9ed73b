/*
 * Offer-wall form of BaseAd. Its adType "OfferWallAd" is not among the cases in BaseAd's
 * event-name switch, so its reports go out as "UnknownAdEvent". Subclasses drive the callbacks,
 * and each sends a "krq_ad_offerwall" event and then a BaseAd report. Unlike the other formats, it
 * neither resets mEcpm on load nor reports earnings on show.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.event.EventManager;

import java.util.Locale;

public abstract class BaseOfferWallAd extends BaseAd {

    public interface Listener {
        void onCreditsUpdate(int credits, int deltaCredits);

        void onClosed();
    }

    /**
     * Cleared in onClosed, after the close reports have been sent.
     */
    protected Listener mListener;

    public BaseOfferWallAd() {
        adType = "OfferWallAd";
    }

    public abstract void show(Listener listener);

    public abstract boolean isOfferwallAvailable();

    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_offerwall_on_clicked", params);

        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_offerwall_on_close", params);

        sendOnCloseEvent();

        // Dropping the listener after the close reports lets the next show start without the old
        // callback.
        mListener = null;
    }

    protected void onError(int code, String message) {
        KLog.d("OfferWall", String.format(Locale.CHINA, "Error code:%d msg:%s", code, message));

        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_offerwall_on_error", params);

        sendOnErrorEvent(code, message);
    }

    /**
     * Credit arrival is reported to BaseAd through the click helper, so the JSON report carries
     * "OnClick" rather than a credit event.
     */
    protected void onGotCredit() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_offerwall_on_credit", params);

        sendOnClickEvent();
    }

    protected void onLoaded() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_offerwall_on_loaded", params);

        sendOnLoadEvent();
    }

    /**
     * Only the show event is sent here; no earn report follows.
     */
    protected void onShownSuccess() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_offerwall_on_shown", params);

        sendOnShowEvent();
    }
}
