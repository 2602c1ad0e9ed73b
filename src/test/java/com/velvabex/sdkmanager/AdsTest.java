/*
 * Tests AdManager and its ad kinds against the test server and the game started by TestGame. One
 * test covers the splash shown at start-up and one shows every ad kind, covering listener results,
 * view placement, impression counts and the events and earnings posted. The rest cover
 * reward-video failures, the first-day revenue window, when age and consent are applied, and the
 * settings request of the bundled ad library. Tests change static fields through reflection, and
 * noAds puts them back after each test.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.h_2;
import com.bytedance.sdk.openadsdk.core.i.d_2;
import com.bytedance.sdk.openadsdk.core.m;
import com.velvabex.gameserver.GameServerStandIn;
import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.ad.AdModels;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Writes a private static field; the null target works only because the field is static.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Each ad kind gets its own unit id, so every posted event can be matched to its kind through
     * adPosId.
     */
    private static AdModels.AdConfig config() {
        AdModels.AdConfig config = new AdModels.AdConfig();
        config.appId = "app-1";
        config.splashAdId = "splash-1";
        config.bannerAdId = "banner-1";
        config.nativeAdId = "native-1";
        config.interstitialAdId = "interstitial-1";
        config.rewardVideoAdId = "reward-1";
        config.fullscreenVideoAdId = "fullscreen-1";
        config.offerWallAdId = "offerwall-1";
        return config;
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds, and returns quietly on timeout
     * so the next assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Restores the static state that tests change: no ad config, a first launch, and no settings
     * address override.
     */
    @After
    public void noAds() throws Exception {
        AdManager.setConfig(null);
        setStatic(SDKManager.class, "isFirstLaunch", true);
        System.clearProperty("adsdk.settings.url");
    }

    @Test
    public void splashAdClosesIntoTheGame() throws Exception {
        Activity activity = TestGame.start();
        AdManager.setConfig(config());
        // With a config set and isFirstLaunch false, re-running onActivityCreated is expected to
        // show a splash ad and then call AppProxy.afterSplashAd.
        setStatic(SDKManager.class, "isFirstLaunch", false);
        // Drops the JavaScript from TestGame.start, so only the code from this start-up is
        // checked.
        TestGame.JS.clear();
        SDKManager.onActivityCreated(activity);
        // Waits for four event posts; the loop below requires all of them to be SplashAdEvent.
        TestGame.idleUntil(() -> TestGame.server.received("/default/user/event").size() == 4);

        assertEquals(List.of("AppProxy.afterSplashAd()"), TestGame.JS);
        for (GameServerStandIn.Received event : TestGame.server.received("/default/user/event")) {
            assertEquals("SplashAdEvent", event.json().getString("event"));
        }
    }

    @Test
    public void everyAdKindShowsReportsAndEarns() throws Exception {
        Activity activity = TestGame.start();
        SDKManager.setUserId("viewer");
        AdManager.setConfig(config());
        AdManager.init(activity);
        List<Object> impressions = new ArrayList<>();
        AdManager.ImpressionListener listener = impressions::add;
        AdManager.addAdImpressionListener(listener);
        List<String> results = new ArrayList<>();
        try {
            AdManager.showInterstitialAd();
            // The listener gets rewarded, played and ecpm; "reward true true 120" is expected.
            AdManager.showRewardVideoAd((rewarded, played, ecpm) -> results.add("reward " + rewarded + " " + played + " " + ecpm));
            AdManager.showFullscreenVideoAd((dataPosted, code) -> results.add("fullscreen " + code));
            assertTrue(AdManager.isOfferwallAvailable());
            AdManager.showOfferWallAd(new BaseOfferWallAd.Listener() {
                @Override
                public void onCreditsUpdate(int credits, int deltaCredits) {
                    results.add("credits " + credits + " " + deltaCredits);
                }

                @Override
                public void onClosed() {
                    results.add("offerwall closed");
                }
            });
            AdManager.showBannerAd(activity, 0, 10, 20, 320);
            AdManager.showNativeAd(activity, 1, 5, 30, 300, 200);
        } finally {
            // Removing the listener in finally keeps a failed call from leaving it registered.
            AdManager.removeAdImpressionListener(listener);
        }
        assertEquals(List.of("reward true true 120", "fullscreen 0", "credits 10 10", "offerwall closed"), results);
        // Six impressions: one each for interstitial, reward video, full-screen video, offer wall,
        // banner and native.
        assertEquals(6, impressions.size());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is second to last because the native view was added after it.
        View banner = content.getChildAt(content.getChildCount() - 2);
        FrameLayout.LayoutParams bannerPlace = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(320, bannerPlace.width);
        // The height of 50 was not passed in; it comes from the banner path itself.
        assertEquals(50, bannerPlace.height);
        assertEquals(10, bannerPlace.leftMargin);
        assertEquals(20, bannerPlace.topMargin);
        FrameLayout.LayoutParams nativePlace = (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
        assertEquals(200, nativePlace.height);
        // Direction 1 anchors the native view at the bottom, so yOffset 30 becomes the bottom
        // margin.
        assertEquals(30, nativePlace.bottomMargin);
        AdManager.hideBannerAd();
        AdManager.hideNativeAd();
        assertNull(banner.getParent());
        // The child count after hiding, compared at the end to confirm no ad view comes back while
        // the reports arrive.
        int shown = content.getChildCount();

        // Waits for both counts, because events and earnings are posted to different paths.
        TestGame.idleUntil(() -> TestGame.server.received("/default/user/event").size() == 25
                && TestGame.server.received("/default/user/videoAd").size() == 5);
        assertEquals(25, TestGame.server.received("/default/user/event").size());
        Map<String, String> kinds = new HashMap<>();
        for (GameServerStandIn.Received event : TestGame.server.received("/default/user/event")) {
            JSONObject body = event.json();
            String adEvent = new JSONObject(body.getString("data")).getString("event");
            // The data field holds a JSON string carrying the inner event and adPosId; each unit
            // id must map to a single outer event name.
            kinds.put(new JSONObject(body.getString("data")).getString("adPosId"), body.getString("event"));
            // value is 120 only for OnEarn events and 0 for every other event.
            assertEquals(adEvent.equals("OnEarn") ? 120 : 0, body.getInt("value"));
            assertEquals("viewer", body.getString("userId"));
        }
        // The offer wall reports as UnknownAdEvent, unlike the other kinds.
        assertEquals(Map.of("interstitial-1", "InterstitialAdEvent", "reward-1", "RewardVideoAdEvent",
                "fullscreen-1", "FullScreenVideoAdEvent", "offerwall-1", "UnknownAdEvent",
                "banner-1", "BannerAdEvent", "native-1", "NativeAdEvent"), kinds);
        // Each of the five earnings posts must carry the viewer id and an ecpm of 120.
        for (GameServerStandIn.Received earn : TestGame.server.received("/default/user/videoAd")) {
            assertEquals("viewer", earn.json().getString("userId"));
            assertEquals(120, earn.json().getInt("ecpm"));
        }
        assertEquals(shown, content.getChildCount());
    }

    @Test
    public void rewardVideoFailsWithoutAnAdapterOrAnInit() throws Exception {
        Activity activity = TestGame.start();
        List<String> results = new ArrayList<>();
        // Before any init, the reward video answers "false false 0" at once.
        AdManager.showRewardVideoAd((rewarded, played, ecpm) -> results.add(rewarded + " " + played + " " + ecpm));
        // With the adapter field set to null, the call still answers the listener, with the same
        // values.
        setStatic(AdManager.class, "AD_ADAPTER", null);
        AdManager.showRewardVideoAd((rewarded, played, ecpm) -> results.add("none " + rewarded + " " + played + " " + ecpm));
        // init with no adapter must not call either earlier listener again, so the list stays at
        // two entries.
        AdManager.init(activity);
        assertEquals(List.of("false false 0", "none false false 0"), results);

        // This ad shows, then errors, then closes; the expected "false true 0" means played but
        // not rewarded.
        BaseRewardVideoAd failsWhilePlaying = new BaseRewardVideoAd() {
            @Override
            public void init(String adUnitId) {
            }

            @Override
            public boolean isReadyToShow() {
                return true;
            }

            @Override
            public void show(AdListener listener) {
                mListener = listener;
                onShownSuccess();
                onError(3, "playback failed");
                onClosed();
            }
        };
        results.clear();
        failsWhilePlaying.show((rewarded, played, ecpm) -> results.add(rewarded + " " + played + " " + ecpm));
        assertEquals(List.of("false true 0"), results);
    }

    @Test
    public void firstDayRevenueTargetHoldsForTwentyFourHours() throws Exception {
        TestGame.start();
        // A target of 0 reads back as 99999999.9.
        AdManager.setTargetFirstDayRevenue(0);
        assertEquals(99999999.9, AdManager.getTargetFirstDayRevenue(), 0);
        AdManager.setTargetFirstDayRevenue(2.5);
        assertEquals(2.5, AdManager.getTargetFirstDayRevenue(), 0);
        // A first launch 25 hours ago (90,000,000 ms) is past the 24-hour window, so the 2.5
        // target reads back as 99999999.9.
        SDKManager.getMMKV().putLong("FirstLaunch", System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertEquals(99999999.9, AdManager.getTargetFirstDayRevenue(), 0);
    }

    @Test
    public void ageAndConsentReachTheAdapterOnlyOnceAnAgeIsSet() throws Exception {
        Activity activity = TestGame.start();
        AdManager.setConfig(config());
        h_2.d().b(-1);
        h_2.d().c(-1);
        // A USER_AGE of -1 is the no-age state; the two values read back below are expected to
        // stay at -1 until an age is set.
        setStatic(AdManager.class, "USER_AGE", -1);
        AdManager.setPrivacyPolicyConsent(true);
        AdManager.init(activity);
        // Consent was set before init, but without an age neither value changes.
        assertEquals(-1, h_2.d().i());
        assertEquals(-1, h_2.d().v());
        // After setAge(10), a second init turns both values to 1.
        AdManager.setAge(10);
        AdManager.init(activity);
        assertEquals(1, h_2.d().i());
        assertEquals(1, h_2.d().v());
    }

    @Test
    public void settingsRequestAnswersThrottlesAndFails() throws Exception {
        Activity activity = TestGame.start();
        m.a(activity.getApplication());
        h_2.d().a("app-1");
        // Points the settings request at the test server; noAds clears this property afterwards.
        System.setProperty("adsdk.settings.url", TestGame.server.baseUrl() + GameServerStandIn.SETTINGS_PATH);
        d_2 settings = d_2.a(m.h());
        // a(true) is expected to send exactly one request, after which p("splash_ad") reads true.
        settings.a(true);
        waitFor(() -> m.h().p("splash_ad"));
        assertTrue(m.h().p("splash_ad"));
        List<GameServerStandIn.Received> sent = TestGame.server.received(GameServerStandIn.SETTINGS_PATH);
        assertEquals(1, sent.size());
        // The test expects the request body's cypher field to be 3.
        assertEquals(3, sent.get(0).json().getInt("cypher"));

        // a(false) right after a request must send nothing within 200 ms.
        settings.a(false);
        Thread.sleep(200);
        assertEquals(1, TestGame.server.received(GameServerStandIn.SETTINGS_PATH).size());

        // Without the address property, a(true) must raise the value read through x() by exactly
        // one, and the server must get no new request.
        System.clearProperty("adsdk.settings.url");
        int failures = m.h().x();
        settings.a(true);
        waitFor(() -> m.h().x() > failures);
        assertEquals(failures + 1, m.h().x());
        assertFalse(TestGame.server.received(GameServerStandIn.SETTINGS_PATH).size() > 1);
    }
}
