/*
 * Rewarded-video form of BaseAd. Besides event reporting, it tracks whether the video played and
 * whether the reward was granted, and passes both to the caller's AdListener once. onShownSuccess
 * sets mPlayed. onGotReward sets mReward and reports the earning. Whichever of onClosed or onError
 * runs first delivers onResult and clears mListener.
 */
package com.velvabex.sdkmanager.ad.base;

import android.os.Bundle;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.event.EventManager;

import java.util.Locale;

public abstract class BaseRewardVideoAd extends BaseAd {

    public interface AdListener {
        void onResult(boolean rewarded, boolean played, int ecpm);
    }

    protected AdListener mListener;

    /**
     * Flags read by onClosed and onError when building the listener result.
     */
    protected boolean mPlayed = false;
    protected boolean mReward = false;

    public BaseRewardVideoAd() {
        adType = "RewardVideoAd";
    }

    public abstract void show(AdListener listener);

    public abstract boolean isReadyToShow();

    protected void onClicked() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_reward_video_on_clicked", params);

        sendOnClickEvent();
    }

    protected void onClosed() {
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_reward_video_on_close", params);

        sendOnCloseEvent();

        if (mListener != null) {
            // Example: shown, rewarded, then closed gives onResult(true, true, mEcpm); shown and
            // closed early gives onResult(false, true, mEcpm).
            mListener.onResult(mReward, mPlayed, mEcpm);
            mListener = null;
        }
    }

    protected void onError(int code, String message) {
        KLog.d("RewardVideoAd", String.format(Locale.CHINA, "Error code:%d msg:%s", code, message));

        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putString("message", message);
        EventManager.sendEvent("krq_ad_reward_video_on_error", params);

        // The listener is cleared after an error too, so a later close cannot report again.
        if (mListener != null) {
            // An error always reports an ecpm of 0 to the listener, whatever mEcpm holds.
            mListener.onResult(mReward, mPlayed, 0);
            mListener = null;
        }

        sendOnErrorEvent(code, message);
    }

    protected void onGotReward() {
        mReward = true;
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_reward_video_got_reward", params);

        // Earning is reported on the reward grant rather than on show, since onShownSuccess does
        // not call sendOnEarnEvent.
        sendOnEarnEvent();
        sendOnCompleteEvent();
    }

    protected void onLoaded() {
        // Reset on load so that a result delivered by onClosed carries only an ecpm set after this
        // load.
        mEcpm = 0;

        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_reward_video_on_loaded", params);

        sendOnLoadEvent();
    }

    protected void onShownSuccess() {
        mPlayed = true;
        Bundle params = new Bundle();
        EventManager.sendEvent("krq_ad_reward_video_on_shown", params);

        sendOnShowEvent();
    }
}
