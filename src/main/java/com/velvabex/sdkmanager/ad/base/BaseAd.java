/*
 * Shared reporting base for the ad formats. Subclasses set adType in their constructors and call
 * the protected send helpers from their lifecycle callbacks. Each helper logs through KLog and
 * passes into one private method, which builds a JSON payload and hands it to
 * EventManager.sentVelvabexEvent. The earn path does extra work: it runs only while mEcpm is
 * positive, and it also posts the ecpm with the stored user id to a remote report endpoint. mAdId
 * and mEcpm are shared state that subclasses fill in.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Build;

import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.event.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAd {

    /**
     * Selects the event name in sendAdEvent. Any value outside the six switch cases maps to
     * "UnknownAdEvent", including the "OfferWallAd" set by the offer wall subclass.
     */
    protected String adType = "Invalid";
    protected String mAdId;
    /**
     * Sent only on the earn path. Most subclasses reset it to 0 in their load callback, and
     * sendOnEarnEvent does nothing until it is positive.
     */
    protected int mEcpm = 0;



    /**
     * Both the event string and the ad type go into the report. A failed put is only printed, so
     * the event is still sent with whatever fields were added before the failure.
     */
    private void sendAdEvent(String event, int code, String msg) {

        String eventName = "";
        switch (adType) {
            case "SplashAd":
                eventName = "SplashAdEvent";
                break;
            case "BannerAd":
                eventName = "BannerAdEvent";
                break;
            case "InterstitialAd":
                eventName = "InterstitialAdEvent";
                break;
            case "RewardVideoAd":
                eventName = "RewardVideoAdEvent";
                break;
            case "FullScreenVideoAd":
                eventName = "FullScreenVideoAdEvent";
                break;
            case "NativeAd":
                eventName = "NativeAdEvent";
                break;

            default:
                eventName = "UnknownAdEvent";
                break;
        }
        JSONObject adJson = new JSONObject();
        try {
            adJson.put("adPosId", mAdId);
            adJson.put("event", event);
            adJson.put("code", code);
            adJson.put("msg", msg);
            adJson.put("device", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only earn events carry the ecpm value
        EventManager.sentVelvabexEvent(eventName, event.equals("OnEarn") ? mEcpm : 0, adJson.toString());

    }

    protected void sendOnClickEvent() {
        KLog.d(adType, "on click.");
        sendAdEvent("OnClick", 0, "");
    }

    protected void sendOnCloseEvent() {
        KLog.d(adType, "on close.");
        sendAdEvent("OnClose", 0, "");
    }

    protected void sendOnCompleteEvent() {
        KLog.d(adType, "on complete.");
        sendAdEvent("OnComplete", 0, "");
    }

    public void sendOnEarnEvent() {
        // At 0 or below, neither the earn event nor the server report goes out. The HTTP result is
        // only logged, so a failed report is not retried here.
        if (mEcpm > 0) {
            KLog.d(adType, "on earn %d分", mEcpm);
            sendAdEvent("OnEarn", 0, "");

            JSONObject json = new JSONObject();
            try {
                // Falls back to "-1" when MMKV holds no stored user id.
                json.put("userId",SDKManager.getMMKV().getString("USER_ID","-1"));
                json.put("ecpm", mEcpm);
                json.put("adType", adType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpUtils.httpPostWithAppid("https://api.example/default/user/videoAd", json, new HttpUtils.HttpListener() {
                @Override
                public void onSuccess(JSONObject ret) {
                    KLog.d(adType, "report ecpm " + ret.toString());
                }

                @Override
                public void onFail(JSONObject reason) {
                    KLog.d(adType, "report ecpm error " + reason.toString());
                }
            });
        }
    }

    protected void sendOnErrorEvent(int code, String msg) {
        KLog.d(adType, "onError: code:%d msg:%s", code, msg);
        sendAdEvent("OnError", code, msg);
    }

    protected void sendOnLoadEvent() {
        KLog.d(adType, "on load.");
        sendAdEvent("OnLoad", 0, "");
    }

    protected void sendOnShowEvent() {
        KLog.d(adType, "on show.");
        sendAdEvent("OnShow", 0, "");
    }

    public abstract void init(String adUnitId);
}
