package com.velvabex.sdkmanager.ad;

public class AdModels {

    /**
     * The ad network's app id and one ad unit id per ad kind; an adapter hands each unit id to
     * its ad's init.
     */
    public static class AdConfig {
        /**
         * Every id defaults to an empty string, never null, so an unset kind reaches the adapter
         * as empty.
         */
        public String appId = "";
        public String splashAdId = "";
        public String bannerAdId = "";
        public String nativeAdId = "";
        public String interstitialAdId = "";
        public String rewardVideoAdId = "";
        public String fullscreenVideoAdId = "";
        public String offerWallAdId = "";
    }
}
