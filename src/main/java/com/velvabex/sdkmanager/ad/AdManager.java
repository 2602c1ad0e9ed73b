/*
 * Static facade over one ad network adapter chosen at runtime. init selects the adapter by
 * reflection and needs setConfig first, and setAge and setPrivacyPolicyConsent must be called
 * before init for their values to be forwarded. Each show and hide call is passed to the adapter
 * when one exists and otherwise does nothing. The exceptions are the reward and splash calls,
 * which immediately report a failed or closed result so that callers are not left waiting.
 * Impression events are passed on to every registered listener.
 */
package com.velvabex.sdkmanager.ad;

import android.app.Activity;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.ad.base.BaseAdAdapter;
import com.velvabex.sdkmanager.ad.base.BaseFullscreenVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseOfferWallAd;
import com.velvabex.sdkmanager.ad.base.BaseRewardVideoAd;
import com.velvabex.sdkmanager.ad.base.BaseSplashAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class AdManager {
    private final static String TAG = "AdManager";
    private static AdModels.AdConfig mConfig;
    private static BaseAdAdapter AD_ADAPTER;
    /**
     * -1 means unset. Age and consent are forwarded to the adapter only when this is 0 or more.
     */
    private static int USER_AGE = -1;
    private static boolean PrivacyPolicyConsent = false;
    private static double TargetFirstDayRevenue = 0;

    /**
     * A HashSet, so a listener registered twice is notified only once and removed by a single
     * call.
     */
    private static final Set<ImpressionListener> impressionListeners = new HashSet<>();

    public static void addAdImpressionListener(ImpressionListener listener) {
        impressionListeners.add(listener);
    }

    /**
     * Returns the first candidate that loads and has a public no-argument constructor, or null if
     * none does. If several candidates are packaged, the one chosen depends on HashSet iteration
     * order, not on the order in which they are added.
     */
    private static BaseAdAdapter checkAdPlatform() {
        BaseAdAdapter adapter = null;
        Set<String> classSet = new HashSet<>();
        classSet.add("com.velvabex.openmediationad.OpenMediationAdAdapter");
        classSet.add("com.velvabex.gromoreadapter.GroMoreAdapter");
        classSet.add("com.velvabex.ironsourceadapter.IronSourceAdapter");
        classSet.add("com.velvabex.tencentadwithdataplugin.TencentAdWithDataPlugin");
        classSet.add("com.velvabex.ad.oppoadadapter.OppoAdAdapter");
        classSet.add("com.velvabex.ad.xiaomiadadapter.XiaomiAdAdapter");
        classSet.add("com.velvabex.ad.m233adadapter.M233AdAdapter");
        classSet.add("com.velvabex.ad.huaweiadadapter.HuaweiAdAdapter");
        classSet.add("com.velvabex.ad.momoyuadadapter.MomoyuAdAdapter");
        classSet.add("com.velvabex.sdk.transsionadapter.TranssionAdapter");
        classSet.add("com.velvabex.ad.maxadadapter.MaxAdAdapter");
        classSet.add("com.velvabex.ad.admob.AdMobAdapter");
        classSet.add("com.velvabex.sdk.Ohayoo.OhayooAdAdapter");

        for (String className : classSet) {
            try {
                Class<?> cls = Class.forName(className);
                Constructor<?> constructor = cls.getConstructor();
                adapter = (BaseAdAdapter) constructor.newInstance();
                break;
            } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                // A missing adapter class is an expected case and is only logged at info level.
                KLog.i(TAG, e.toString());
            }
        }

        return adapter;
    }

    public static BaseAdAdapter getAdAdapter() {
        return AD_ADAPTER;
    }


    /**
     * Returns the target only within 24 hours of the stored FirstLaunch time and only when it is
     * positive; otherwise it returns 99999999.9. For example, with a target of 0.5, launching 10
     * hours after first launch gives 0.5 and 30 hours after gives 99999999.9. A missing
     * FirstLaunch defaults to 0, so the elapsed time is measured from the epoch.
     */
    public static double getTargetFirstDayRevenue() {
        long firstLaunch = SDKManager.getMMKV().getLong("FirstLaunch", 0);
        long sinceFirstLaunch = System.currentTimeMillis() - firstLaunch;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
        if (sinceFirstLaunch >= (24 * 60 * 60 * 1000)) {
            return 99999999.9;
        }else {
            if (TargetFirstDayRevenue > 0.0) {
                return TargetFirstDayRevenue;
            }
        }
        return 99999999.9;
    }

    public static void hideBannerAd() {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.hideBannerAd();
        }
    }

    public static void hideNativeAd() {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.hideNativeAd();
        }
    }

    /**
     * Selects the adapter again on every call, replacing any earlier instance. The adapter is
     * stored before the config check, so when mConfig is null the forwarding methods still reach
     * an adapter whose init was never called.
     */
    public static void init(Activity activity) {
        AD_ADAPTER = checkAdPlatform();
        if (AD_ADAPTER == null || mConfig == null) {
            KLog.w(TAG, "未集成广告SDK或配置为空。");
            return;
        }
        if (USER_AGE >= 0) {
            AD_ADAPTER.setPrivacyPolicyConsent(PrivacyPolicyConsent);
            AD_ADAPTER.setAge(USER_AGE);
        }
        AD_ADAPTER.init(activity, mConfig);
    }

    public static boolean isOfferwallAvailable() {
        if (AD_ADAPTER != null) {
            return  AD_ADAPTER.isOfferwallAvailable();
        }else {
            return false;
        }
    }

    /**
     * Returns true without consulting the adapter.
     */
    public static boolean isRewardVideoAdReady() {
        return true;
    }

    /**
     * Calls listeners synchronously on the caller's thread, in HashSet iteration order.
     */
    public static void onAdImpression(Object info) {
        for (ImpressionListener item: impressionListeners) {
            item.onAdImpression(info);
        }
    }

    public static void removeAdImpressionListener(ImpressionListener listener) {
        impressionListeners.remove(listener);
    }

    public static void setAge(int age) {
        USER_AGE = age;
    }

    public static void setConfig(AdModels.AdConfig config) {
        mConfig = config;
    }

    public static void setPrivacyPolicyConsent(boolean isConsent) {
        PrivacyPolicyConsent = isConsent;
    }

    public static void setTargetFirstDayRevenue(double revenue) {
        TargetFirstDayRevenue = revenue;
    }

    public static void showBannerAd(Activity activity, int direction, int xOffset, int yOffset, int width) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showBannerAd(activity, direction, xOffset, yOffset, width);
        }
    }

    public static void showFullscreenVideoAd() {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showFullscreenVideoAd();
        }
    }

    public static void showInterstitialAd() {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showInterstitialAd();
        }
    }

    public static void showNativeAd(Activity activity, int direction, int xOffset, int yOffset, int width) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showNativeAd(activity, direction, xOffset, yOffset, width);
        }
    }

    public static void showOfferWallAd(BaseOfferWallAd.Listener listener) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showOfferWallAd(listener);
        }
    }

    /**
     * Without an adapter, the listener receives onResult(false, false, 0) at once, so it must be
     * non-null in that case.
     */
    public static void showRewardVideoAd(BaseRewardVideoAd.AdListener listener) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showRewardVideoAd(listener);
        }else {
            listener.onResult(false, false, 0);
        }
    }

    /**
     * A null listener is allowed, and then nothing is reported when there is no adapter.
     */
    public static void showSplashAd(Activity activity, BaseSplashAd.AdListener listener) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showSplashAd(activity, listener);
        }else if (listener != null) {
            listener.onClosed();
        }
    }


    public static void showFullscreenVideoAd(BaseFullscreenVideoAd.AdListener listener) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showFullscreenVideoAd(listener);
        }
    }

    /**
     * Same as the five-argument overload but also passes a height to the adapter.
     */
    public static void showNativeAd(Activity activity, int direction, int xOffset, int yOffset, int width, int height) {
        if (AD_ADAPTER != null) {
            AD_ADAPTER.showNativeAd(activity, direction, xOffset, yOffset, width, height);
        }
    }


    public interface ImpressionListener {
        void onAdImpression(Object info);
    }


}
