/*
 * Static helpers used across the SDK: deleting a file tree, converting between dp and px, reading
 * package metadata, turning JSON into a Bundle, opening a URL, and showing QMUI dialogs (a loading
 * spinner, a modal and a toast). Every dialog helper posts its work to the UI thread of
 * SDKManager.GAME_ACTIVITY, so that activity must be set before any of them is called. showLoading
 * and hideLoading share one counter and one dialog. Each show raises the counter and each hide
 * lowers it, and the spinner is dismissed only once the counter falls to zero or below.
 */
package com.velvabex.sdkmanager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Counts showLoading calls not yet matched by hideLoading. It is changed under the class lock
     * and read inside tasks on the UI thread.
     */
    private static volatile int LOADING_COUNT = 0;
    /**
     * The single spinner shared by all loading requests. It is created and cleared only inside
     * UI-thread tasks.
     */
    private static QMUITipDialog LOADING_DIALOG = null;

    /**
     * Deletes depth first and returns false at the first failed deletion, which can leave the tree
     * partly removed. A null path or a missing path counts as success. If list() returns null, the
     * loop is skipped and deleting a non-empty directory then fails.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.exists()) { // 判断是否待删除目录是否存在
            if (dir.isDirectory()) {
                String[] children = dir.list();
                // 递归删除目录中的子目录下
                if (children != null) {
                    for (String child : children) {
                        boolean success = deleteDir(new File(dir, child));
                        if (!success) {
                            return false;
                        }
                    }
                }
            }
            // 目录此时为空，可以删除
            return dir.delete();
        }
        return true;
    }

    /**
     * Rounds by adding 0.5 before truncating. For example, 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Any failure, including GAME_ACTIVITY still being null, is logged and yields null.
     */
    public static Drawable getAppIcon() {
        try {
            PackageManager packageManager = SDKManager.GAME_ACTIVITY.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(SDKManager.GAME_ACTIVITY.getApplicationContext().getPackageName(), 0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A label declared as a literal string instead of a resource has labelRes 0, so getString
     * throws and null is returned.
     */
    public static String getAppName(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return application.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppVersion(Context  context) {
        // Gives "name(code)", for example "1.2.0(37)". Locale.CHINA keeps the digit formatting the
        // same whatever the device locale.
        return String.format(Locale.CHINA, "%s(%d)",getAppVersionName(context), getAppVersionCode(context));
    }

    /**
     * Falls back to 0 when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            versionCode = packageInfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Falls back to "" when the lookup fails, but returns null when the manifest has no
     * versionName.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * For example, 2400px at density 3.0 gives 800dp.
     */
    public static int getScreenHeightWithDP(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float heightPixels = dm.heightPixels;
        return px2dip(context, heightPixels);
    }

    public static int getScreenWidthWithDP(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float widthPixels = dm.widthPixels;
        return px2dip(context, widthPixels);
    }

    /**
     * Lowers the counter at once but defers the dismissal to the UI thread. If no dialog exists
     * yet, nothing is posted, and a showLoading task still waiting will see the lowered counter
     * and skip showing.
     */
    public static synchronized void hideLoading() {
        LOADING_COUNT--;
        if (LOADING_DIALOG != null) {
            SDKManager.GAME_ACTIVITY.runOnUiThread(() -> {
                // Checked again on the UI thread because the count may have changed since the task
                // was posted, and an earlier posted hide may have dismissed the dialog already.
                if (LOADING_COUNT <= 0 && LOADING_DIALOG != null) {
                    LOADING_DIALOG.dismiss();
                    LOADING_DIALOG = null;
                }
            });
        }
    }

    /**
     * Copies each top-level value as a string. A key whose value cannot be read is logged and
     * skipped, and the remaining keys are still copied.
     */
    public static Bundle json2Bundle(JSONObject jsonObj) {
        Bundle bundle = new Bundle();
        Iterator<String> iterator = jsonObj.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                bundle.putString(key, jsonObj.getString(key));
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Malformed JSON yields an empty Bundle instead of an exception.
     */
    public static Bundle jsonStr2Bundle(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            return json2Bundle(jsonObj);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    /**
     * The intent has no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity. If no app can
     * handle the URI, startActivity throws, and that exception is not caught here.
     */
    public static void openBrowser(Context context, String url) {
        KLog.d("Utils","open browser with url %s", url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Inverse of dip2px with the same rounding. For example, 1080px at density 2.75 gives 392.7 +
     * 0.5, which becomes 393dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Raises the counter under the lock, then builds the dialog on the UI thread only if none
     * exists. The text is therefore used only by the call that creates the dialog. The task does
     * nothing if hides have already brought the counter to zero.
     */
    public static synchronized void showLoading(String text) {
        LOADING_COUNT++;
        SDKManager.GAME_ACTIVITY.runOnUiThread(() -> {
            if (LOADING_COUNT > 0) {
                if (LOADING_DIALOG == null) {
                    LOADING_DIALOG = new QMUITipDialog.Builder(SDKManager.GAME_ACTIVITY)
                            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                            .setTipWord(text)
                            .create();
                }
                // Hides the navigation bar on the dialog's own window so that showing it does not
                // bring the system bars back over the game.
                LOADING_DIALOG.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // Reapplies the full immersive flags each time the system UI visibility changes on
                // the dialog's window.
                LOADING_DIALOG.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                    LOADING_DIALOG.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    LOADING_DIALOG.setCancelable(false);
                });
                LOADING_DIALOG.show();
            }
        });
    }

    /**
     * Builds a message dialog that cannot be dismissed by back or by an outside touch. The
     * callback receives false from the negative button and true from the positive button, and the
     * dialog is dismissed after the callback returns.
     */
    public static void showModal(String title, String body, String positiveTitle, String negativeTitle, ModalCallback callback) {
        KLog.d("Proxy", "showModal " + body);
        SDKManager.GAME_ACTIVITY.runOnUiThread(() -> {

            QMUIDialogBuilder alertDialog = new QMUIDialog.MessageDialogBuilder(SDKManager.GAME_ACTIVITY)
                    .setTitle(title)
                    .setMessage(body);
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);

            // The negative button is added only when its title is non-empty. The positive button
            // is always added.
            if (negativeTitle != null && negativeTitle.length() > 0) {
                alertDialog.addAction(0, negativeTitle, QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    callback.onResult(false);
                    dialog.dismiss();
                });
            }


            alertDialog.addAction(0, positiveTitle, QMUIDialogAction.ACTION_PROP_POSITIVE, (dialog, index) -> {
                callback.onResult(true);
                dialog.dismiss();
            });

            alertDialog.create().show();
        });
    }

    /**
     * Each call creates its own text-only dialog and dismisses it after 1500 ms through a
     * main-looper Handler, so calls made close together produce overlapping dialogs.
     */
    public static void showToast(String text) {
        SDKManager.GAME_ACTIVITY.runOnUiThread(() -> {
            QMUITipDialog dialog = new QMUITipDialog.Builder(SDKManager.GAME_ACTIVITY)
                    .setTipWord(text)
                    .create();
            dialog.show();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                dialog.dismiss();
            }, 1500);
        });
    }

    public interface ModalCallback {
        void onResult(boolean ok);
    }

}
