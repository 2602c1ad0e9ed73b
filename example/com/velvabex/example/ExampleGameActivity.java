/*
 * Hooks a game activity into the SDK. onCreate turns on logging and the age question, installs a
 * JavaScript runner that only prints the code, then starts the SDK with this activity. Resume,
 * pause and activity results reach the SDK after the framework's own handling, and back presses go
 * to the SDK first.
 */
package com.velvabex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvabex.sdkmanager.JavaScriptProxy;
import com.velvabex.sdkmanager.SDKManager;

/** The game's part: start the SDK, forward the lifecycle, run the JavaScript it sends. */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKManager.enableLog(true);
        SDKManager.needAskAge(true);
        // This is set before onActivityCreated because JavaScriptProxy drops any code it gets
        // while its runner is still null.
        JavaScriptProxy.setJSCodeRunner(jsCode -> System.out.println("game JavaScript: " + jsCode));
        SDKManager.onActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.onActivityPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when the SDK returns false, meaning it did not handle
        // the press itself.
        if (!SDKManager.onBackPressed(this)) {
            super.onBackPressed();
        }
    }
}
