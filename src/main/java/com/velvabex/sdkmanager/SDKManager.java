/*
 * Drives the game's startup as shared static state. onActivityCreated first checks the APK signing
 * certificate. init then stores the activity, opens MMKV storage, records the first launch and
 * clears downloaded assets after a version change. checkSDKs probes optional adapter classes by
 * reflection to set the distribution channel and isChinaMainland. prepareForGame steps through an
 * age dialog, the user agreement and an optional adapter init, each of which calls it again when
 * done, and finally sets up tracking, game services, IAP and ads before handing over to
 * switchToGame.
 */
package com.velvabex.sdkmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.velvabex.sdkmanager.ad.AdManager;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.velvabex.sdkmanager.common.ActivityLifeListener;
import com.velvabex.sdkmanager.common.ApiCallback;
import com.velvabex.sdkmanager.event.EventManager;
import com.velvabex.sdkmanager.gs.GameServiceManager;
import com.velvabex.sdkmanager.iap.IAPManager;
import com.velvabex.sdkmanager.policy.PolicyManager;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class SDKManager {

    private static final String TAG = "SDKManager";

    /**
     * Replaced on every init call, so it holds the latest game activity. askAge, runOnUIThread and
     * exitApplication use it without a null check.
     */
    protected static Activity GAME_ACTIVITY;
    /**
     * Becomes non-null once init has run, and it is the guard that keeps the one-time setup from
     * repeating.
     */
    protected static Application APPLICATION;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the iteration order is
     * unspecified.
     */
    private static final Set<ActivityListener> ACTIVITY_LISTENERS = new HashSet<>();
    /**
     * Starts true and is rewritten by checkSDKs. It decides whether the age dialog may appear,
     * which policy flow is shown, and whether setUserId verifies the id.
     */
    private static boolean isChinaMainland = true;
    /**
     * Stays null until init runs, so getMMKV returns null and the other KV-backed methods throw
     * before then.
     */
    private static MMKV KV;
    /**
     * True only in the process that stamped FirstLaunch into an empty store, and it makes
     * prepareForGame skip the splash ad.
     */
    private static boolean isFirstLaunch = false;
    private static Callback customAfterUserAgreementCallback;
    /**
     * Defaults to false, so the age dialog appears only after needAskAge(true).
     */
    private static boolean NEED_ASK_AGE;

    private static ActivityLifeListener activityLifeListener;

    // cleared by skipSignatureCheck().
    private static boolean EnableSignatureCheck = true;

    public static void afterUserAgreement(Callback callback) {
        customAfterUserAgreementCallback = callback;
    }

    /**
     * Shows a dialog that can't be dismissed and offers brackets 1 to 6. On submit it stores an
     * age under USER_AGE, passes it to AdManager and calls prepareForGame again, which no longer
     * shows the dialog because USER_AGE is now non-negative.
     */
    private static void askAge() {
        final Dialog dialog = new Dialog(GAME_ACTIVITY);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_neutral_age_screen);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.findViewById(R.id.btn_submit).setOnClickListener(view -> {
            KLog.d(TAG, "Select age is %s", ((NumberPicker)dialog.findViewById(R.id.age_picker)).getValue());
            // map the selected age bracket to a representative age
            switch (((NumberPicker)dialog.findViewById(R.id.age_picker)).getValue()) {
                // For example, picker value 4 stores 14 and value 6 stores 20.
                case 1:
                    KV.putInt("USER_AGE", 5);
                    break;
                case 2:
                    KV.putInt("USER_AGE", 7);
                    break;
                case 3:
                    KV.putInt("USER_AGE", 10);
                    break;
                case 4:
                    KV.putInt("USER_AGE", 14);
                    break;
                case 5:
                    KV.putInt("USER_AGE", 16);
                    break;
                case 6:
                    KV.putInt("USER_AGE", 20);
                    break;
            }
            AdManager.setAge(KV.getInt("USER_AGE", 0));
            dialog.dismiss();

            prepareForGame();
        });


        // The labels map to values 1 to 6 in order, so the first string is shown for value 1.
        NumberPicker picker = dialog.findViewById(R.id.age_picker);
        picker.setDisplayedValues(new String[]{
                GAME_ACTIVITY.getString(R.string.age_picker_1),
                GAME_ACTIVITY.getString(R.string.age_picker_2),
                GAME_ACTIVITY.getString(R.string.age_picker_3),
                GAME_ACTIVITY.getString(R.string.age_picker_4),
                GAME_ACTIVITY.getString(R.string.age_picker_5),
                GAME_ACTIVITY.getString(R.string.age_picker_6),
        });
        picker.setMinValue(1);
        picker.setMaxValue(6);
        picker.setValue(1);
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's inner text field, so no keyboard opens and the value
        // changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    // Check if some SDKs exists, such as GoolgeService.
    private static void checkSDKs() {
        // HonorSDK
        try {
            // Each probe stands alone, and a later probe that succeeds overwrites the
            // isChinaMainland and DISTRIBUTION_CHANNEL values set by an earlier one, so the order
            // of these blocks decides the result.
            Class.forName("com.velvabex.sdk.honor.honoriap.HonorIAP");
            isChinaMainland = false;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        // This probe also calls the adapter's static init with the game activity before it sets
        // the channel.
        try {
            Class<?> gsClass = Class.forName("com.velvabex.googleservice.GSSDK");
            Method gsInitMethod = gsClass.getMethod("initWithJavaScript", Activity.class);
            gsInitMethod.invoke(null, GAME_ACTIVITY);
            KV.putString("DISTRIBUTION_CHANNEL", "GooglePlay");
            isChinaMainland = false;
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.xiaomi.xiaomigamecenter.XiaomiGameCenter");
            KV.putString("DISTRIBUTION_CHANNEL", "XiaoMi");
            isChinaMainland = true;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.sdk.transsionadapter.TranssionAdapter");
            KV.putString("DISTRIBUTION_CHANNEL", "Transsion");
            isChinaMainland = false;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        try {
            Class.forName("com.velvabex.ironsourceadapter.IronSourceAdapter");
            isChinaMainland = false;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        // Sets the channel but leaves isChinaMainland unchanged.
        try {
            Class.forName("com.velvabex.huawei.hmshelper.HMSIAPHelper");
            KV.putString("DISTRIBUTION_CHANNEL", "HuaweiGlobal");
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        // Only initialises and starts this adapter with the application and the activity, and
        // changes neither the channel nor the flag.
        try {
            Class<?> clazz = Class.forName("com.velvabex.appsflyerhelper.AppsFlyerHelper");
            Method initMethod = clazz.getMethod("init", Application.class);
            initMethod.invoke(null, GAME_ACTIVITY.getApplication());
            Method startMethod = clazz.getMethod("start", Context.class);
            startMethod.invoke(null, GAME_ACTIVITY);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        // Sets the flag that adds the extra adapter-init step in prepareForGame and forces
        // isChinaMainland to true.
        try {
            Class.forName("com.velvabex.sdk.Ohayoo.Ohayoo");
            Constants.IsOhayoo = true;
            isChinaMainland = true;
        } catch (ClassNotFoundException e) {
            KLog.i(TAG, e.toString());
        }

        // Here a failure inside the invoked init, or an access error, prints a stack trace instead
        // of logging at info level.
        try {
            Class.forName("com.velvabex.sdk.Facebook.Facebook").getMethod("init").invoke(null);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            KLog.i(TAG, e.toString());
        } catch (InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at once after skipSignatureCheck has been called. Otherwise it takes the SHA-1
     * of the first signing certificate as colon-separated uppercase hex, then the MD5 of that text
     * as uppercase hex, and accepts only three fixed values. Lookup or algorithm errors return
     * false.
     */
    private static boolean checkSign(Context context) {
        if (!EnableSignatureCheck) return true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte byte0 : publicKey) {
                if (hexString.length() > 0) {
                    hexString.append(":");
                }
                // Adding 0x100 makes toHexString give three digits, so substring(1, 3) always
                // yields two: byte 0x0A becomes "10a", then "0a", then "0A".
                final String appendString = Integer.toHexString(0x0100 + (byte0 & 0x00FF)).substring(1, 3).toUpperCase();
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }
            String sign = hexString.toString();
            md = MessageDigest.getInstance("MD5");
            publicKey = md.digest(sign.getBytes());
            String MD5 = new BigInteger(1, publicKey).toString(16).toUpperCase();
            return MD5.equals("8480C7363B1E30E02CCDA1A8F5360217") || MD5.equals("348E669E92A0B14B1175217E3F80C0C6") || MD5.equals("37E069E2A410377E441746C4A0171F2F");
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing APP_VERSION reads as "", so the first run counts as a version change and init
     * stores the current version.
     */
    private static boolean checkVersion(Activity activity) {
        String oldVersion = KV.getString("APP_VERSION", "");
        String newVersion = Utils.getAppVersion(activity);
        KLog.d(TAG, "Old Version is %s, new version is %s.", oldVersion, newVersion);
        return oldVersion.equals(newVersion);
    }

    public static void enableLog(boolean enable) {
        KLog.enableLog(enable);
    }

    /**
     * Finishes this activity and the activities below it in its task, then ends the process with
     * status 0.
     */
    public static void exitApplication() {
        KLog.d(TAG, "exit applicaiton.");
        GAME_ACTIVITY.finishAffinity();
        System.exit(0);
    }

    /**
     * Builds the same two-stage digest that checkSign compares and returns "" on lookup or
     * algorithm errors. BigInteger.toString(16) drops leading zeros, so the result can be shorter
     * than 32 characters.
     */
    protected static String getApkSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();

            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte byte0 : publicKey) {
                if (hexString.length() > 0) {
                    hexString.append(":");
                }
                final String appendString = Integer.toHexString(0x0100 + (byte0 & 0x00FF)).substring(1, 3).toUpperCase();
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }
            String sign = hexString.toString();
            md = MessageDigest.getInstance("MD5");
            publicKey = md.digest(sign.getBytes());
            String MD5 = new BigInteger(1, publicKey).toString(16).toUpperCase();
            return MD5;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *
     * @return game activity
     */
    public static Activity getGameActivity() {
        return GAME_ACTIVITY;
    }

    public static MMKV getMMKV() {
        return KV;
    }

    public static String getUserId() {
        return KV.getString("USER_ID", "");
    }

    /**
     * Runs only once per process, because the APPLICATION check makes later calls return early.
     * The activity is kept in a static field, which a recreated game activity takes over.
     */
    @SuppressLint("StaticFieldLeak")
    public static void init(Activity gameActivity) {
        GAME_ACTIVITY = gameActivity;
        if (APPLICATION != null) {
            return;
        }
        APPLICATION = gameActivity.getApplication();
        // The lifecycle listener is created only here, so the register and unregister callback
        // methods throw if they are called before init.
        activityLifeListener = new ActivityLifeListener(GAME_ACTIVITY);
        APPLICATION.registerActivityLifecycleCallbacks(activityLifeListener);
        // MMKV has to be initialised before defaultMMKV is opened, and every KV access elsewhere
        // relies on this.
        String rootDir = MMKV.initialize(APPLICATION);
        KLog.d(TAG, "MMKV root dir is " + rootDir);
        KV = MMKV.defaultMMKV();
        // There are three cases. If the key already exists, nothing changes. If it is missing but
        // other keys exist, the install predates this key and gets 0. If the store is empty, the
        // key gets the current time and isFirstLaunch is set for this process.
        if (!KV.contains("FirstLaunch")) {
            if (KV.count() > 0) {
                // Old user upgrade to new pattern
                KV.putLong("FirstLaunch", 0L);
            } else {
                // New user
                isFirstLaunch = true;
                KV.putLong("FirstLaunch", System.currentTimeMillis());
            }
        }
        HttpUtils.init(APPLICATION);
        // Writes the default only when no APPID is stored, so a value saved through
        // setVelvabexAppid survives later launches.
        if (!KV.contains("APPID")) {
            KV.putString("APPID", "DefaultAppId");
        }
        // On a version change the new version is stored first, then both downloaded-asset folders
        // under the files directory are deleted.
        if (!checkVersion(gameActivity)) {
            KLog.d(TAG, " will delete game-remote-assets folder.");
            KV.putString("APP_VERSION", Utils.getAppVersion(gameActivity));
            Utils.deleteDir(new File(gameActivity.getFilesDir().getAbsolutePath() + File.separator + "game-remote-assets"));
            Utils.deleteDir(new File(gameActivity.getFilesDir().getAbsolutePath() + File.separator + "game-remote-assets_temp"));
        }
    }

    public static boolean isInChianMainland() {
        return isChinaMainland;
    }

    public static void needAskAge(boolean needAskAge) {
        NEED_ASK_AGE = needAskAge;
    }

    /**
     * If the signature check fails, this returns before init, so KV, APPLICATION and the lifecycle
     * listener stay null. checkSDKs and prepareForGame run on every call, including when the
     * activity is recreated.
     */
    public static synchronized void onActivityCreated(Activity activity) {
        if (!checkSign(activity)) {
            return;
        }
        init(activity);
        checkSDKs();
        prepareForGame();
    }

    public synchronized static void onActivityPause(Activity activity) {
        // The screen is kept on only while the activity is resumed: the flag is added in
        // onActivityResume and cleared here.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        for (ActivityListener activityListener : ACTIVITY_LISTENERS) {
            activityListener.onPause(activity);
        }
    }

    public synchronized static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityListener activityListener : ACTIVITY_LISTENERS) {
            activityListener.onActivityResult(activity,requestCode,resultCode,data);
        }
    }

    /**
     * Unlike pause, each onResume call is wrapped, so a failing listener is logged by class name
     * and the rest still run.
     */
    public synchronized static void onActivityResume(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        KLog.d(TAG, "listeners size:%d", ACTIVITY_LISTENERS.size());
        for (ActivityListener activityListener : ACTIVITY_LISTENERS) {
            try {
                activityListener.onResume(activity);
            } catch (Exception e) {
                KLog.d(TAG, activityListener.getClass().getName());
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops at the first listener that returns true, and since the set's order is unspecified,
     * which listener gets the event first is not fixed. Returns false when no listener consumes it
     * or none is registered.
     */
    public static boolean onBackPressed(Activity activity) {
        for (ActivityListener activityListener : ACTIVITY_LISTENERS) {
            if (activityListener.onBackPressed(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call runs the first unmet step, and the asynchronous steps call this method again when
     * they finish. The age dialog appears only when isChinaMainland is false, NEED_ASK_AGE is set
     * and USER_AGE is still at its -1 default. The agreement comes next, then the optional adapter
     * init.
     */
    private static void prepareForGame() {
        if (!isChinaMainland && NEED_ASK_AGE && KV.getInt("USER_AGE", -1) < 0) {
            askAge();
        }
        else if (!KV.getBoolean("USER_AGREEMENT", false)) {
            KLog.d(TAG, "show User Agreement");
            showUserAgreement();
        } else if (Constants.IsOhayoo && !Constants.OhayooInitSuccess) {
            try {
                Class<?> ohClass = Class.forName("com.velvabex.sdk.Ohayoo.Ohayoo");
                Method ohInitMethod = ohClass.getMethod("init", Application.class, ApiCallback.class);
                ohInitMethod.invoke(null, getGameActivity().getApplication(), new ApiCallback() {
                    @Override
                    public void onResult(boolean result, int code, String msg) {
                        if (result) {
                            Constants.OhayooInitSuccess = true;
                            prepareForGame();
                        }
                    }
                });
            } catch (ClassNotFoundException|NoSuchMethodException e) {
                KLog.i(TAG, e.toString());
            } catch (InvocationTargetException|IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            // The custom callback runs before any SDK init, and its exceptions are swallowed so
            // they can't stop startup.
            if (customAfterUserAgreementCallback != null) {
                try {
                    customAfterUserAgreementCallback.onResult();
                } catch (Exception e) {}
            }
            // This helper is initialised only when isChinaMainland is true and its class is
            // present.
            if (isInChianMainland()) {
                try {
                    Class<?> umengHelper = Class.forName("com.velvabex.sdk.umenghelper.UMengHelper");
                    Method initMethod = umengHelper.getMethod("init", Application.class);
                    initMethod.invoke(null, GAME_ACTIVITY.getApplication());
                } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
                    KLog.i(TAG, e.toString());
                }
            }
            AdTracking.initSDK(APPLICATION, () -> KLog.d(TAG, "AdTracking init success."));
            GameServiceManager.init(GAME_ACTIVITY, new GameServiceManager.InitCallback() {
                @Override
                public void onResult(boolean result, String message) {
                    KLog.d(TAG, "Init GameServiceManager %s %s", result?"success":"fail", message);
                }
            });
            IAPManager.init(GAME_ACTIVITY);
            AdManager.init(GAME_ACTIVITY);
            // A brand-new install switches straight to the game; otherwise switchToGame runs from
            // the splash ad's completion callback.
            if (isFirstLaunch) {
                switchToGame();
            } else {
                AdManager.showSplashAd(GAME_ACTIVITY, ()->{
                    switchToGame();
                });
            }
        }
    }

    public synchronized static void registActivityListener(ActivityListener activityListener) {
        ACTIVITY_LISTENERS.add(activityListener);
    }

    public static void registerAppHideCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.registerAppHideCallback(callback);
    }

    public static void registerAppResumeCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.registerAppResumeCallback(callback);
    }


    /**
     * run runnable in UI thread.
     * @param runnable
     */
    public static void runOnUIThread(Runnable runnable) {
        GAME_ACTIVITY.runOnUiThread(runnable);
    }

    /**
     * Does nothing before init because KV is still null; init then writes the default APPID if
     * none is stored.
     */
    public static void setVelvabexAppid(String appid) {
        if (KV != null)
            KV.putString("APPID", appid);
    }

    /**
     * KV must already be initialised. The id is stored, passed to EventManager and, only when
     * isChinaMainland is true, checked through PolicyManager.verifyId.
     */
    public static void setUserId(String userId) {
        KV.putString("USER_ID", userId);
        EventManager.setUserId(userId);
        if (isChinaMainland) {
            PolicyManager.verifyId();
        }
    }

    /**
     * When isChinaMainland and IsOhayoo are both set, the agreement is recorded without any UI.
     * Otherwise acceptance stores USER_AGREEMENT and calls prepareForGame again, and refusal exits
     * the app.
     */
    private static void showUserAgreement() {
        if (isChinaMainland && Constants.IsOhayoo) {
            KV.putBoolean("USER_AGREEMENT", true);
            prepareForGame();
        } else {
            PolicyManager.showPolicy(isChinaMainland, GAME_ACTIVITY, result -> {
                if (result) {
                    KV.putBoolean("USER_AGREEMENT", true);
                    prepareForGame();
                } else {
                    exitApplication();
                }
            });
        }
    }

    /**
     * Affects startup only if called before onActivityCreated, because checkSign runs there first.
     */
    public static void skipSignatureCheck() {
        EnableSignatureCheck = false;
    }

    /**
     * Tries up to three optional game-center adapters. success ends false only when the first
     * adapter fails and the second also fails, and only then is afterSplashAd called directly. In
     * every other case an adapter callback calls it.
     */
    private static void switchToGame() {
        boolean success = true;
        try {
            Class<?> gameCenterClass = Class.forName("com.velvabex.oppo.oppogamecenter.OppoGameCenter");
            Method initMethod = gameCenterClass.getMethod("init", Context.class, ApiCallback.class);
            ApiCallback apiCallback = (result, code, msg) -> {
                if (result) {
                    JavaScriptProxy.afterSplashAd();
                }
            };
            initMethod.invoke(null, GAME_ACTIVITY, apiCallback);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
            KLog.i(TAG, e.toString());
            success = false;
        }
        try {
            Class<?> gameCenterClass = Class.forName("com.velvabex.honor.gamecenter.GameCenter");
            Method initMethod = gameCenterClass.getMethod("init", Activity.class, boolean.class, ApiCallback.class);
            ApiCallback apiCallback = (result, code, msg) -> {
                if (result) {
                    JavaScriptProxy.afterSplashAd();
                }
            };
            initMethod.invoke(null, GAME_ACTIVITY, true, apiCallback);
            success = true;
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }
        try {
            // The third adapter is started without a callback and does not change success.
            Class<?> gameCenterClass = Class.forName("com.velvabex.xiaomi.xiaomigamecenter.XiaomiGameCenter");
            Method initMethod = gameCenterClass.getMethod("init", Activity.class);
            initMethod.invoke(null, GAME_ACTIVITY);
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {
            KLog.i(TAG, e.toString());
        }

        // no game center callback will continue, so continue directly
        if (!success) {
            JavaScriptProxy.afterSplashAd();
        }
    }

    public synchronized static void unregistActivityListener(ActivityListener activityListener) {
        ACTIVITY_LISTENERS.remove(activityListener);
    }

    public static void unregisterAppHideCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.unregisterAppHideCallback(callback);
    }

    public static void unregisterAppResumeCallback(ActivityLifeListener.Callback callback) {
        activityLifeListener.unregisterAppResumeCallback(callback);
    }

    /**
     * Implementations are added through registActivityListener. Returning true from onBackPressed
     * consumes the event and skips the remaining listeners.
     */
    public interface ActivityListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
        void onPause(Activity activity);
        void onResume(Activity activity);
        boolean onBackPressed(Activity activity);
    }

    public interface Callback {
        void onResult();
    }


    public interface JSCodeRunner {
        void run(String jsCode);
    }
}
