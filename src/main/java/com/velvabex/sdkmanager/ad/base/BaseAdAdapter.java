/*
 * Lists the calls one ad network must answer. init receives the activity and the unit ids from
 * AdConfig, and age and consent are set through their own calls. The remaining calls show or hide
 * each ad kind: splash, banner, native, interstitial, reward video, full-screen video and offer
 * wall. Results go back through each kind's listener.
 */
package com.velvabex.sdkmanager.ad.base;

import android.app.Activity;

import com.velvabex.sdkmanager.ad.AdModels;

/**
 * One ad network behind AdManager; AdManager finds it by class name and calls only these.
 */
public abstract class BaseAdAdapter {

    public abstract void init(Activity activity, AdModels.AdConfig config);

    public abstract void setAge(int age);

    public abstract void setPrivacyPolicyConsent(boolean isConsent);

    public abstract void showSplashAd(Activity activity, BaseSplashAd.AdListener listener);

    /**
     * In AdsTest, direction 0 with offsets 10 and 20 and width 320 becomes a 320 by 50 view with a
     * left margin of 10 and a top margin of 20.
     */
    public abstract void showBannerAd(Activity activity, int direction, int xOffset, int yOffset, int width);

    public abstract void hideBannerAd();

    public abstract void showNativeAd(Activity activity, int direction, int xOffset, int yOffset, int width);

    /**
     * In AdsTest, direction 1 with a yOffset of 30 and a height of 200 becomes a bottom margin of
     * 30.
     */
    public abstract void showNativeAd(Activity activity, int direction, int xOffset, int yOffset, int width, int height);

    public abstract void hideNativeAd();

    public abstract void showInterstitialAd();

    public abstract void showRewardVideoAd(BaseRewardVideoAd.AdListener listener);

    public abstract void showFullscreenVideoAd();

    public abstract void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener);

    public abstract boolean isOfferwallAvailable();

    public abstract void showOfferWallAd(BaseOfferWallAd.Listener listener);
}
