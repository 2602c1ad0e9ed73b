// Stand-in for the ad network behind AdManager: each ad kind loads at once with a fixed ecpm and runs its base class's hooks in a real ad's order; banner and native show a plain coloured placeholder view. Its init starts the ad-SDK stand-in and asks d_2 for the settings.
package com.velvabex.gromoreadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.h_2;
import com.bytedance.sdk.openadsdk.core.i.d_2;
import com.bytedance.sdk.openadsdk.core.m;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.ad.base.BaseAdAdapter;
import com.velvabex.sdkmanager.ad.base.BaseBannerAd;
import com.velvabex.sdkmanager.ad.base.BaseFullscreenVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseInterstitialAd;
import com.velvabex.sdkmanager.ad.base.BaseNativeAd;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseSplashAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every ad kind keeps only its unit id and counts any non-null, non-empty id as ready; otherwise
 * it reports error 40001 through onError. When ready, show runs all of its hooks within the one
 * call and sends AdManager an impression as JSON with the type, the id and the fixed ecpm. Banner
 * and native first remove their previous view, so only one of each is on screen.
 */
public class GroMoreAdapter extends BaseAdAdapter {

    /** The ecpm, in fen, of every ad this stand-in shows. */
    public static final int ECPM = 120;
    /** The credits each offer wall visit earns. */
    public static final int CREDITS_PER_VISIT = 10;

    private static final int NOT_INITIALISED = 40001;

    private final SplashAd splashAd = new SplashAd();
    private final BannerAd bannerAd = new BannerAd();
    private final NativeAd nativeAd = new NativeAd();
    private final InterstitialAd interstitialAd = new InterstitialAd();
    private final RewardVideoAd rewardVideoAd = new RewardVideoAd();
    private final FullscreenVideoAd fullscreenVideoAd = new FullscreenVideoAd();
    private final OfferWallAd offerWallAd = new OfferWallAd();

    @Override
    public void init(Activity activity, AdModels.AdConfig config) {
        m.a(activity.getApplication());
        h_2.d().a(config.appId);
        splashAd.init(config.splashAdId);
        bannerAd.init(config.bannerAdId);
        nativeAd.init(config.nativeAdId);
        interstitialAd.init(config.interstitialAdId);
        rewardVideoAd.init(config.rewardVideoAdId);
        fullscreenVideoAd.init(config.fullscreenVideoAdId);
        offerWallAd.init(config.offerWallAdId);
        d_2.a(m.h()).a(false);
    }

    /** Under 13 is child-directed. */
    @Override
    public void setAge(int age) {
        h_2.d().b(age < 13 ? 1 : 0);
    }

    @Override
    public void setPrivacyPolicyConsent(boolean isConsent) {
        h_2.d().c(isConsent ? 1 : 0);
    }

    @Override
    public void showSplashAd(Activity activity, BaseSplashAd.AdListener listener) {
        splashAd.show(activity, listener);
    }

    /** Direction 0 puts the banner at the top, any other at the bottom; 320x50 in shape. */
    @Override
    public void showBannerAd(Activity activity, int direction, int xOffset, int yOffset, int width) {
        bannerAd.show(activity, xOffset, direction == 0 ? yOffset : -yOffset, width, width * 50 / 320);
    }

    @Override
    public void hideBannerAd() {
        bannerAd.hide();
    }

    @Override
    public void showNativeAd(Activity activity, int direction, int xOffset, int yOffset, int width) {
        showNativeAd(activity, direction, xOffset, yOffset, width, width * 2 / 3);
    }

    @Override
    public void showNativeAd(Activity activity, int direction, int xOffset, int yOffset, int width, int height) {
        nativeAd.show(activity, xOffset, direction == 0 ? yOffset : -yOffset, width, height);
    }

    @Override
    public void hideNativeAd() {
        nativeAd.hide();
    }

    @Override
    public void showInterstitialAd() {
        interstitialAd.show();
    }

    @Override
    public void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
        rewardVideoAd.show(listener);
    }

    @Override
    public void showFullscreenVideoAd() {
        fullscreenVideoAd.show();
    }

    @Override
    public void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener) {
        fullscreenVideoAd.show(listener);
    }

    @Override
    public boolean isOfferwallAvailable() {
        return offerWallAd.isOfferwallAvailable();
    }

    @Override
    public void showOfferWallAd(BaseOfferWallAd.Listener listener) {
        offerWallAd.show(listener);
    }

    private static boolean loaded(String adId) {
        return adId != null && !adId.isEmpty();
    }

    private static void impression(String adType, String adId) {
        JSONObject info = new JSONObject();
        try {
            info.put("adType", adType).put("adId", adId).put("ecpm", ECPM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdManager.onAdImpression(info);
    }

    /**
     * Places a solid placeholder of the given size in the activity's content; a negative offsetY
     * counts from the bottom.
     */
    private static FrameLayout place(Activity activity, int color, int offsetX, int offsetY, int width, int height) {
        FrameLayout container = new FrameLayout(activity);
        container.setBackgroundColor(color);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height,
                Gravity.LEFT | (offsetY < 0 ? Gravity.BOTTOM : Gravity.TOP));
        params.leftMargin = offsetX;
        params.topMargin = Math.max(offsetY, 0);
        params.bottomMargin = Math.max(-offsetY, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
        return container;
    }

    private static void remove(FrameLayout container) {
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    static class SplashAd extends BaseSplashAd {
        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public void show(Activity activity, AdListener listener) {
            mListener = listener;
            if (!loaded(mAdId)) {
                onError(NOT_INITIALISED, "splash ad is not initialised");
                return;
            }
            onLoaded();
            mEcpm = ECPM;
            onShown();
            impression(adType, mAdId);
            onClosed();
        }
    }

    static class BannerAd extends BaseBannerAd {
        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public void show(Activity activity, int offsetX, int offsetY, int width, int height) {
            if (!loaded(mAdId)) {
                onError(NOT_INITIALISED, "banner ad is not initialised");
                return;
            }
            hide();
            onLoaded();
            mEcpm = ECPM;
            mAdContainer = place(activity, Color.rgb(0x1E, 0x88, 0xE5), offsetX, offsetY, width, height);
            onShown();
            impression(adType, mAdId);
        }

        @Override
        public void hide() {
            if (mAdContainer != null) {
                remove(mAdContainer);
                mAdContainer = null;
                onClosed();
            }
        }
    }

    static class NativeAd extends BaseNativeAd {
        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public void show(Activity activity, int offsetX, int offsetY, int width, int height) {
            if (!loaded(mAdId)) {
                onError(NOT_INITIALISED, "native ad is not initialised");
                return;
            }
            hide();
            onLoaded();
            mEcpm = ECPM;
            mAdContainer = place(activity, Color.rgb(0x43, 0xA0, 0x47), offsetX, offsetY, width, height);
            onShown();
            impression(adType, mAdId);
        }

        @Override
        public void hide() {
            if (mAdContainer != null) {
                remove(mAdContainer);
                mAdContainer = null;
                onClosed();
            }
        }
    }

    static class InterstitialAd extends BaseInterstitialAd {
        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public void show() {
            if (!loaded(mAdId)) {
                onError(NOT_INITIALISED, "interstitial ad is not initialised");
                return;
            }
            onLoaded();
            mEcpm = ECPM;
            onShown();
            impression(adType, mAdId);
            onClosed();
        }
    }

    static class RewardVideoAd extends BaseRewardVideoAd {
        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public boolean isReadyToShow() {
            return loaded(mAdId);
        }

        @Override
        public void show(AdListener listener) {
            mListener = listener;
            mReward = false;
            mPlayed = false;
            if (!isReadyToShow()) {
                onError(NOT_INITIALISED, "reward video ad is not initialised");
                return;
            }
            onLoaded();
            mEcpm = ECPM;
            onShownSuccess();
            impression(adType, mAdId);
            onGotReward();
            onClosed();
        }
    }

    static class FullscreenVideoAd extends BaseFullscreenVideoAd {
        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public boolean isReadyToShow() {
            return loaded(mAdId);
        }

        @Override
        public void show(AdListener listener) {
            mListener = listener;
            if (!isReadyToShow()) {
                onError(NOT_INITIALISED, "fullscreen video ad is not initialised");
                return;
            }
            onLoaded();
            mEcpm = ECPM;
            onShown();
            impression(adType, mAdId);
            onClosed();
            if (mListener != null) {
                mListener.onResult(true, 0);
                mListener = null;
            }
        }
    }

    static class OfferWallAd extends BaseOfferWallAd {
        private int credits = 0;

        @Override
        public void init(String adUnitId) {
            mAdId = adUnitId;
        }

        @Override
        public boolean isOfferwallAvailable() {
            return loaded(mAdId);
        }

        @Override
        public void show(Listener listener) {
            mListener = listener;
            if (!isOfferwallAvailable()) {
                onError(NOT_INITIALISED, "offer wall is not initialised");
                return;
            }
            onLoaded();
            onShownSuccess();
            impression(adType, mAdId);
            credits += CREDITS_PER_VISIT;
            onGotCredit();
            if (listener != null) {
                listener.onCreditsUpdate(credits, CREDITS_PER_VISIT);
            }
            onClosed();
            if (listener != null) {
                listener.onClosed();
            }
        }
    }
}
