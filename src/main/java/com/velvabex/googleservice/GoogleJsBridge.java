/*
 * Forwards results from the Google service layer to JavaScript by formatting calls on the page's
 * AppProxy object as source text and running them through JavaScriptProxy. Booleans are written as
 * bare true or false, message and order strings as single-quoted literals passed through escapeJs,
 * and lists as escaped JSON text. Save contents and product details are written to temporary files
 * and only the file path is sent.
 */
package com.velvabex.googleservice;

import com.google.gson.Gson;
import com.velvabex.sdkmanager.JavaScriptProxy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleJsBridge implements GoogleServiceCallback {
    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onSaveFile(boolean bSuccess) {
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onSaveFile(%s)", bSuccess?"true":"false"));
    }

    @Override
    public void onLoadSaveFile(boolean bSuccess, String content) {
        // The content goes to the page as a temporary file path rather than inline; the path stays
        // empty when loading failed or the write threw, and the file is deleted when the JVM
        // exits.
        String path = "";
        if (bSuccess) {
            try {
                File tmpFile = File.createTempFile("save-tmp-", ".txt");
                try (FileWriter fileWriter = new FileWriter(tmpFile)) {
                    fileWriter.write(content);
                }
                tmpFile.deleteOnExit();
                path = tmpFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onLoadSavefile(%s,'%s')", bSuccess?"true":"false", path));
    }

    @Override
    public void onRemoteConfigSynced(boolean bSuccess) {
        // The try/catch wrapper keeps a missing or throwing handler on the page from raising an
        // error.
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "try{AppProxy.onRemoteConfigSynced(%s)}catch{}", bSuccess?"true":"false"));
    }

    @Override
    public void onSignInFailed(String errMsg) {
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onSignInFailed('%s')", escapeJs(errMsg)));
    }

    @Override
    public void onGotSkuDetail(boolean bSuccess, String skuDetail) {
        String path = "";
        if (bSuccess) {
            try {
                // Same temp-file handoff as the save content: the page receives a path, or an
                // empty string on failure.
                File tmpFile = File.createTempFile("iap-details-tmp-", ".txt");
                try (FileWriter fileWriter = new FileWriter(tmpFile)) {
                    fileWriter.write(skuDetail);
                }
                tmpFile.deleteOnExit();
                path = tmpFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onGotSkuDetail(%s,'%s')", bSuccess?"true":"false", path));
    }

    @Override
    public void onPendingOrder(List<String> list) {
        // The list is serialized to JSON and then escaped, so the page receives the JSON as a
        // string that it has to parse itself.
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onPendingOrder('%s')", escapeJs(new Gson().toJson(list))));
    }

    @Override
    public void onPurchaseResult(String orderId, boolean bSuccess) {
        // The boolean is formatted by %s as bare true or false, so it reaches the page unquoted.
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onPurchaseResult('%s',%s)", escapeJs(orderId), bSuccess));
    }

    @Override
    public void onSignIn() {
        JavaScriptProxy.runJSCode("AppProxy.onSignIn()");
    }

    @Override
    public void onSignOut() {
        JavaScriptProxy.runJSCode("AppProxy.onSignOut()");
    }

    @Override
    public void onRestoreNonConsumablePurchase(List<String> list) {
        JavaScriptProxy.runJSCode(String.format(Locale.CHINA, "AppProxy.onRestoreNonConsumablePurchase('%s')", escapeJs(new Gson().toJson(list))));
    }
}
