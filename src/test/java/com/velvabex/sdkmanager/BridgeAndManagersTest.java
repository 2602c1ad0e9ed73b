/*
 * Tests three bridges to the game. GoogleJsBridge must turn Google service results into AppProxy
 * JavaScript calls, escaping quotes, newlines and backslashes, and sending large payloads as a
 * file path. IAPManager must pass the listener to its adapter whether the listener or the adapter
 * arrives first. GameServiceManager.init must initialise the service, archive and account adapters
 * in that order. The adapters are registered only by class, so they record their calls in the
 * shared static INITS list.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvabex.googleservice.GoogleJsBridge;
import com.velvabex.sdkmanager.gs.GameAccountAdapter;
import com.velvabex.sdkmanager.gs.GameArchiveAdapter;
import com.velvabex.sdkmanager.gs.GameServiceAdapter;
import com.velvabex.sdkmanager.gs.GameServiceManager;
import com.velvabex.sdkmanager.iap.IAPAdapter;
import com.velvabex.sdkmanager.iap.IAPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BridgeAndManagersTest {

    /**
     * Static because GameServiceManager gets only the adapter classes, so the test has no
     * instances to inspect.
     */
    static final List<String> INITS = new ArrayList<>();

    /**
     * Calls back at once inside init, so the caller's entry lands between "service" and "archive".
     */
    public static class Service implements GameServiceAdapter {
        @Override
        public void init(Activity activity, GameServiceManager.InitCallback callback) {
            INITS.add("service");
            callback.onResult(true, "signed in");
        }
    }

    /**
     * Never calls back; the test shows later adapters are initialised anyway.
     */
    public static class Archive implements GameArchiveAdapter {
        @Override
        public void init(Activity activity, GameServiceManager.InitCallback callback) {
            INITS.add("archive");
        }
    }

    public static class Account implements GameAccountAdapter {
        @Override
        public void init(Activity activity, GameServiceManager.InitCallback callback) {
            INITS.add("account");
        }
    }

    /**
     * Records each argument in call order, so the test can check when the listener and the
     * activity arrived.
     */
    private static class Iap implements IAPAdapter {
        final List<Object> calls = new ArrayList<>();

        @Override
        public void init(Activity activity) {
            calls.add(activity);
        }

        @Override
        public void setIAPListener(IAPListener listener) {
            calls.add(listener);
        }
    }

    /**
     * Expects exactly call(true,'path') and returns the contents of the file at that path.
     */
    private static String fileOf(String js, String call) throws Exception {
        Matcher matcher = Pattern.compile(Pattern.quote(call) + "\\(true,'(.+)'\\)").matcher(js);
        assertTrue(js, matcher.matches());
        return new String(Files.readAllBytes(Paths.get(matcher.group(1))), StandardCharsets.UTF_8);
    }

    @Test
    public void googleResultsReachTheGameAsAppProxyCalls() throws Exception {
        List<String> js = new ArrayList<>();
        JavaScriptProxy.setJSCodeRunner(js::add);
        GoogleJsBridge bridge = new GoogleJsBridge();
        bridge.onSignIn();
        bridge.onSignOut();
        bridge.onSaveFile(true);
        bridge.onRemoteConfigSynced(false);
        // it's, a newline and a trailing backslash must become \', \n and \\ inside the
        // single-quoted JavaScript string.
        bridge.onSignInFailed("it's\nbroken\\");
        bridge.onPurchaseResult("order'1", true);
        // The list becomes the JSON array ["a\"b"], and its backslash is doubled again when quoted
        // for JavaScript.
        bridge.onPendingOrder(List.of("a\"b"));
        bridge.onRestoreNonConsumablePurchase(List.of("sku"));
        // On failure the content is replaced by an empty string, so the file form is not used.
        bridge.onLoadSaveFile(false, "ignored");
        bridge.onGotSkuDetail(false, "ignored");
        bridge.onLoadSaveFile(true, "{\"level\":3}");
        bridge.onGotSkuDetail(true, "[sku detail]");

        // onRemoteConfigSynced is wrapped in try and catch, and the load call is spelled
        // onLoadSavefile.
        assertEquals(List.of("AppProxy.onSignIn()", "AppProxy.onSignOut()", "AppProxy.onSaveFile(true)",
                "try{AppProxy.onRemoteConfigSynced(false)}catch{}", "AppProxy.onSignInFailed('it\\'s\\nbroken\\\\')",
                "AppProxy.onPurchaseResult('order\\'1',true)", "AppProxy.onPendingOrder('[\"a\\\\\"b\"]')",
                "AppProxy.onRestoreNonConsumablePurchase('[\"sku\"]')", "AppProxy.onLoadSavefile(false,'')",
                "AppProxy.onGotSkuDetail(false,'')"), js.subList(0, 10));
        // Successful loads and product details arrive as a file path; the file must hold the text
        // unchanged.
        assertEquals("{\"level\":3}", fileOf(js.get(10), "AppProxy.onLoadSavefile"));
        assertEquals("[sku detail]", fileOf(js.get(11), "AppProxy.onGotSkuDetail"));
    }

    @Test
    public void iapAdapterGetsTheListenerWhicheverComesFirst() throws Exception {
        Activity activity = TestGame.start();
        IAPAdapter.IAPListener listener = new IAPAdapter.IAPListener() {
        };
        // Setting the listener before any adapter exists, it must be passed on when setAdapter
        // runs.
        IAPManager.setIAPListener(listener);
        Iap iap = new Iap();
        IAPManager.setAdapter(iap);
        IAPManager.init(activity);
        IAPAdapter.IAPListener later = new IAPAdapter.IAPListener() {
        };
        IAPManager.setIAPListener(later);

        assertSame(iap, IAPManager.getIAPAdapter());
        // Order: the early listener at setAdapter, the activity at init, then the later listener
        // forwarded at once.
        assertEquals(List.of(listener, activity, later), iap.calls);
    }

    @Test
    public void gameServiceInitialisesEachRegisteredAdapter() throws Exception {
        Activity activity = TestGame.start();
        GameServiceManager.registGameServiceAdapter(Service.class);
        GameServiceManager.registGameArchiveAdapter(Archive.class);
        GameServiceManager.registGameAccountAdapter(Account.class);
        // Cleared after registering, so only the entries made during init are checked.
        INITS.clear();
        GameServiceManager.init(activity, new GameServiceManager.InitCallback() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                INITS.add("caller told " + isSuccess + " " + msg);
            }
        });
        assertEquals(List.of("service", "caller told true signed in", "archive", "account"), INITS);
    }
}
