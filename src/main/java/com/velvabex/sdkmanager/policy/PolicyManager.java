/*
 * Asks the player to accept the user agreement and privacy policy and reports the choice through
 * Callback. With isChinaMainland true it builds a local dialog whose text carries clickable links
 * to the two URLs in static fields, which the setters can replace. With false it instantiates a
 * policy adapter class by name and turns its integer result into the callback, showing a retry
 * dialog on negative results. verifyId hands the stored user ID to PolicyVerifyId for the
 * real-name check.
 */
package com.velvabex.sdkmanager.policy;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.R;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.Utils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

public class PolicyManager {
  /**
   * Read both when deciding whether to show the dialog and again when a link is clicked, so a
   * later setter call changes where an open dialog's link goes.
   */
  private static String PRIVACY_POLICY_URL =
      "https://docs.example/EXTRAFILE/privacy.html";

  private static String USER_AGREEMENT_URL =
      "https://docs.example/EXTRAFILE/yhxy.html";

  private static final String TAG = "PolicyManager";

  public static void setPrivacyPolicyUrl(String url) {
    PRIVACY_POLICY_URL = url;
  }

  public static void setUserAgreementUrl(String url) {
    USER_AGREEMENT_URL = url;
  }

  public interface Callback {
    void onResult(boolean agree);
  }

  /**
   * When isChinaMainland is true a local agreement dialog is shown; when false, policy handling goes to an
   * adapter loaded by reflection.
   */
  public static void showPolicy(boolean isChinaMainland, Activity activity, Callback callback) {
    if (isChinaMainland) {
      // Both URLs must be non-empty; otherwise the dialog is skipped and agreement is reported at
      // once on the calling thread.
      if (USER_AGREEMENT_URL.length() > 0 && PRIVACY_POLICY_URL.length() > 0) {
        // The dialog and its views are built inside runOnUiThread, so the callback later runs from
        // the button handlers on the UI thread.
        activity.runOnUiThread(
            () -> {
              Dialog dialog = new Dialog(activity, R.style.custom_dialog);
              dialog.setContentView(R.layout.dialog_policy);
              // Neither a back press nor an outside touch closes the dialog, so it ends only
              // through the two buttons, each of which reports a result.
              dialog.setCancelable(false);
              dialog.setCanceledOnTouchOutside(false);
              dialog.show();

              Button buttonNotAgree = dialog.findViewById(R.id.disagree);
              Button buttonAgree = dialog.findViewById(R.id.agree);
              String contentOfAgreement = activity.getResources().getString(R.string.user_agreement);
              try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                // A package name ending in the checked suffix switches to the alternate agreement
                // text; if the package lookup fails, the default text is kept and the error is
                // only printed.
                if (packageInfo.packageName.endsWith(".mi")) {
                  contentOfAgreement = activity.getResources().getString(R.string.user_agreement_without_contact_infomation);
                }
              } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
              }
              SpannableString spannableStringContentOfAgreement =
                  new SpannableString(contentOfAgreement);
              // Each marker is six characters, two brackets and four inside, so idx + 6 ends the
              // span just after the closing bracket; for a marker at index 10 the spans cover 10
              // to 16.
              int idx = contentOfAgreement.indexOf("《用户协议》");
              ClickableSpan clickableSpan =
                  new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                      Utils.openBrowser(activity, USER_AGREEMENT_URL);
                    }
                  };
              spannableStringContentOfAgreement.setSpan(
                  clickableSpan,
                  idx,
                  idx + 6,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              spannableStringContentOfAgreement.setSpan(
                  new BackgroundColorSpan(Color.WHITE),
                  idx,
                  idx + 6,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              spannableStringContentOfAgreement.setSpan(
                  new ForegroundColorSpan(Color.parseColor("#FFF1CC5F")),
                  idx,
                  idx + 6,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

              // idx is reused for the second marker, which gets the same three spans, but its
              // click opens PRIVACY_POLICY_URL.
              idx = contentOfAgreement.indexOf("《隐私政策》");
              clickableSpan =
                  new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                      Utils.openBrowser(activity, PRIVACY_POLICY_URL);
                    }
                  };
              spannableStringContentOfAgreement.setSpan(
                  clickableSpan,
                  idx,
                  idx + 6,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

              spannableStringContentOfAgreement.setSpan(
                  new BackgroundColorSpan(Color.WHITE),
                  idx,
                  idx + 6,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              spannableStringContentOfAgreement.setSpan(
                  new ForegroundColorSpan(Color.parseColor("#FFF1CC5F")),
                  idx,
                  idx + 6,
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

              spannableStringContentOfAgreement.setSpan(
                  new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                  0,
                  spannableStringContentOfAgreement.length(),
                  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

              TextView textView = dialog.findViewById(R.id.content);
              textView.setText(spannableStringContentOfAgreement);
              // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the
              // links would not respond. The transparent highlight hides the tint a tapped span
              // would otherwise get.
              textView.setMovementMethod(LinkMovementMethod.getInstance());
              textView.setHighlightColor(Color.TRANSPARENT);

              buttonAgree.setOnClickListener(
                  v -> {
                    // dismiss runs before the callback, so the dialog is gone before the caller
                    // reacts to the choice.
                    dialog.dismiss();
                    callback.onResult(true);
                  });
              buttonNotAgree.setOnClickListener(
                  v -> {
                    dialog.dismiss();
                    callback.onResult(false);
                  });
            });
      } else {
        callback.onResult(true);
      }
    } else {
      try {
        // The adapter class is looked up by name on each call, including each retry, so every
        // attempt uses a new instance.
        Class<?> cls = Class.forName("com.velvabex.googleservice.GoogleConsentPolicyAdapter");
        PolicyAdapter adapter = (PolicyAdapter) cls.newInstance();
        adapter.showOrRequest(
            activity,
            (result, msg) -> {
              KLog.d(TAG, "Policy result %d %s", result, msg);
              // A positive result means agreement and a negative one shows the retry dialog; zero
              // does nothing, so the callback is not called in that case.
              if (result > 0) {
                callback.onResult(true);
              } else if (result < 0) {
                QMUIDialogBuilder dialog =
                    new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle(activity.getString(R.string.tip_title))
                        .setMessage(activity.getString(R.string.policy_error));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.addAction(
                    0,
                    activity.getString(R.string.tryagain),
                    QMUIDialogAction.ACTION_PROP_POSITIVE,
                    (d, i) -> {
                      // Retry calls showPolicy again with the same arguments, which repeats the
                      // adapter request.
                      showPolicy(isChinaMainland, activity, callback);
                      d.dismiss();
                    });
                dialog.create().show();
              }
            });
      } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        // If the adapter class is missing or cannot be created, the failure is only logged and
        // callback is never invoked.
        KLog.i(TAG, e.toString());
      }
    }
  }

  public static void verifyId() {
    // Reads USER_ID from the shared MMKV store, defaulting to an empty string, and passes it with
    // the current game activity.
    PolicyVerifyId.checkPlayerID(
        SDKManager.getGameActivity(), SDKManager.getMMKV().getString("USER_ID", ""));
  }
}
