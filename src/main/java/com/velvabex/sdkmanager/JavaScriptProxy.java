package com.velvabex.sdkmanager;

/**
 * Hands JavaScript to the game. The game sets its SDKManager.JSCodeRunner once; until then the
 * code is dropped.
 */
public class JavaScriptProxy {

    private static final String TAG = "JavaScriptProxy";

    private static SDKManager.JSCodeRunner jsCodeRunner;

    /**
     * A later call replaces the runner; passing null stops delivery again.
     */
    public static void setJSCodeRunner(SDKManager.JSCodeRunner runner) {
        jsCodeRunner = runner;
    }

    /**
     * Every call is logged, but code sent while no runner is set is dropped, not queued.
     */
    public static void runJSCode(String jsCode) {
        KLog.d(TAG, "run js code: %s", jsCode);
        if (jsCodeRunner != null) {
            jsCodeRunner.run(jsCode);
        }
    }

    public static void afterSplashAd() {
        runJSCode("AppProxy.afterSplashAd()");
    }
}
