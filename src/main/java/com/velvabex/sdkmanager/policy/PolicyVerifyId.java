/*
 * Runs the real-name and age check. checkPlayerID asks the auth server about the stored user, and
 * an unverified player either goes through the adapter registered under the TapTap key or fills in
 * the name and ID form, whose data uploadPlayerRealNameAuth sends. Both server replies fill the
 * same static state: age, the offset between server and local clock, and the canPlay flag.
 * onGotPlayerAge then branches on that age, starting a repeating play-time check for minors or a
 * delayed activation report for adults. Server and network failures show retry dialogs that
 * restart the check.
 */
package com.velvabex.sdkmanager.policy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvabex.sdkmanager.Constants;
import com.velvabex.sdkmanager.HttpUtils;
import com.velvabex.sdkmanager.KLog;
import com.velvabex.sdkmanager.R;
import com.velvabex.sdkmanager.SDKManager;
import com.velvabex.sdkmanager.Utils;
import com.velvabex.sdkmanager.adtracking.AdTracking;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyVerifyId {

  public static final String TapTap = "TapTap";

  /**
   * Filled by setAdapter; checkPlayerID reads only the entry under TapTap.
   */
  private static final Map<String, PolicyAdapter> ADAPTER_MAP = new HashMap<>();
  private static boolean IS_YOUNG_DAY = false;
  /**
   * Stays 0 until a server reply sets it, and 0 counts as under 18 in onGotPlayerAge.
   */
  private static int PLAYER_AGE = 0;

  /**
   * Server time minus local time in milliseconds, so local time plus this gap gives the server's
   * clock; if the server sends 1,000,500 while local time is 1,000,000, the gap is 500.
   */
  private static long TIME_GAP = 0;
  private static final String TAG = "PolicyVerifyId";

  private static void checkPlayTime() {
    // A new Timer is created on each call, and the check that shows the modal also cancels it.
    Timer timer = new Timer();
    // The check runs at once and then every 10,000 ms, that is every ten seconds.
    timer.schedule(
        new TimerTask() {
          @Override
          public void run() {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis() + TIME_GAP));
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Play continues only while the server-corrected hour is 20 and the server allowed
            // play today; at hour 21, or with canPlay false, the timer stops and the modal
            // appears.
            if (!(20 == hour && IS_YOUNG_DAY)) {
              timer.cancel();
              Utils.showModal(
                  "提示",
                  "根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，当前时间段禁止未成年人游戏。",
                  "退出游戏",
                  "重新认证",
                  exitGame -> {
                    // A true result exits the application; false reopens the ID form for another
                    // verification.
                    if (exitGame) {
                      SDKManager.exitApplication();
                    } else {
                      showIDInput(SDKManager.getGameActivity());
                    }
                  });
            }
          }
        },
        0,
        10000);
  }

  public static void checkPlayerID(final Activity activity, final String uid) {
    // When this Constants flag is set the whole check is skipped, and no callback or dialog
    // follows.
    if (Constants.IsOhayoo) {
      return;
    }
    JSONObject params = new JSONObject();
    // A failed put is only printed; the request is still sent with whatever params holds.
    try {
      params.put("userId", uid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpUtils.httpPostWithAppid(
        "https://game.example/default/user/getUserAuth",
        params,
        new HttpUtils.HttpListener() {
          @Override
          public void onFail(JSONObject response) {
            // A failed request shows a retry dialog that can only be closed by retrying, which
            // reruns the whole check for the same uid.
            activity.runOnUiThread(
                () -> {
                  QMUIDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage("连接用户认证服务器失败，请重试");
                  dialog.setCancelable(false);
                  dialog.setCanceledOnTouchOutside(false);
                  dialog.addAction(
                      0,
                      "重试",
                      QMUIDialogAction.ACTION_PROP_POSITIVE,
                      (d, i) -> {
                        checkPlayerID(activity, uid);
                        d.dismiss();
                      });
                  dialog.create().show();
                });
          }

          @Override
          public void onSuccess(JSONObject response) {
            KLog.d(TAG, response.toString());
            try {
              final int code = response.getInt("code");
              // On code 0 the reply's age, timestamp and canPlay fill the shared state and
              // onGotPlayerAge runs without any form.
              if (code == 0) {
                final JSONObject jsonObject = response.getJSONObject("data");
                PLAYER_AGE = jsonObject.getInt("age");
                TIME_GAP = jsonObject.getLong("timestamp") - System.currentTimeMillis();
                IS_YOUNG_DAY = jsonObject.getBoolean("canPlay");
                onGotPlayerAge();
              } else {
                final JSONObject data = response.getJSONObject("data");
                // Any other code leads to the ID form, unless data allows canTapTap and an adapter
                // was registered under that key, in which case the adapter runs first.
                if (data.getBoolean("canTapTap") && ADAPTER_MAP.containsKey(TapTap)) {
                  PolicyAdapter adapter = ADAPTER_MAP.get(TapTap);
                  Objects.requireNonNull(adapter)
                      .showOrRequest(
                          activity,
                          (tapTapResult, msg) -> {
                            // TapTap's result code is sent in the age field with an empty name and
                            // ID card; if the upload fails or is refused, the ID form is shown.
                            uploadPlayerRealNameAuth(
                                "",
                                "",
                                tapTapResult,
                                result -> {
                                  KLog.d(TAG, "认证结果已上报");
                                  // Only a result of 0 from the upload ends the flow here; -1, -2
                                  // or -3 fall back to the manual ID form.
                                  if (result != 0) {
                                    showIDInput(activity);
                                  }
                                });
                          });
                } else {
                  showIDInput(activity);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              activity.runOnUiThread(
                  () -> {
                    QMUIDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage("获取用户认证信息失败，请重试");
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.addAction(
                        0,
                        "重试",
                        QMUIDialogAction.ACTION_PROP_POSITIVE,
                        (d, i) -> {
                          checkPlayerID(activity, uid);
                          d.dismiss();
                        });
                    dialog.create().show();
                  });
            }
          }
        });
  }

  private static void onGotPlayerAge() {
    if (PLAYER_AGE < 18) {
      // 玩家真实年龄小于18岁
      checkPlayTime();
    } else {
      // 玩家已满18岁，延迟上报激活
      int delayReport = SDKManager.getMMKV().getInt("ADTRACKING_DELAY_TIME", 10);
      // The delay is the stored ADTRACKING_DELAY_TIME in seconds, default 10, multiplied by 1000L
      // for postDelayed; 10 gives 10,000 ms on the main looper.
      KLog.d("Proxy", "上报激活 延迟" + delayReport + "秒");
      new Handler(Looper.getMainLooper())
          .postDelayed(AdTracking::reportInit,delayReport*1000L);
    }
  }

  public static void setAdapter(String type, PolicyAdapter adapter) {
    // A second call with the same type replaces the earlier adapter.
    ADAPTER_MAP.put(type, adapter);
  }

  @SuppressLint("ClickableViewAccessibility")
  private static void showIDInput(final Activity activity) {
    // All view work is posted through SDKManager.runOnUIThread, because this is also reached from
    // the Timer's callback and from network callbacks.
    SDKManager.runOnUIThread(
        () -> {
          Dialog dialog = new Dialog(activity, R.style.custom_dialog);
          dialog.setContentView(R.layout.dialog_verify_id);
          dialog.setCancelable(false);
          dialog.setCanceledOnTouchOutside(false);
          dialog.show();

          TextView tip = dialog.findViewById(R.id.tip);
          Button submit = dialog.findViewById(R.id.btn_summit);
          EditText nameInput = dialog.findViewById(R.id.name_input);
          EditText idCardInput = dialog.findViewById(R.id.idcard_input);
          // Touching either field hides the error tip; returning false leaves the touch to the
          // field's normal handling, so focus and cursor still work.
          nameInput.setOnTouchListener(
              (v, event) -> {
                tip.setVisibility(View.INVISIBLE);
                return false;
              });
          idCardInput.setOnTouchListener(
              (v, event) -> {
                tip.setVisibility(View.INVISIBLE);
                return false;
              });
          nameInput.selectAll();
          nameInput.requestFocus();
          submit.setOnClickListener(
              v -> {
                String name = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                // Validation checks length only: a non-empty name and an ID of exactly 18
                // characters, with no check of the characters themselves.
                if (name.length() > 0) {
                  if (idCard.length() == 18) {
                    // The form sends age -1, while the adapter path sends the adapter's result
                    // code in that field.
                    uploadPlayerRealNameAuth(
                        name,
                        idCard,
                        -1,
                        new RealNameAuthCallback() {
                          @Override
                          public void onResult(int code) {
                            // Codes -1, -2 and -3 all show the same failure tip and keep the form
                            // open for another try.
                            if (code == 0) {
                              dialog.dismiss();
                            } else {
                              tip.setText("提示：认证失败。请如实填写认证信息。");
                              tip.setVisibility(View.VISIBLE);
                            }
                          }
                        });
                  } else {
                    tip.setText("提示：身份证格式错误");
                    tip.setVisibility(View.VISIBLE);
                  }
                } else {
                  tip.setText("提示：请输入真实姓名");
                  tip.setVisibility(View.VISIBLE);
                }
              });
        });
  }

  private interface RealNameAuthCallback {
    void onResult(int code);
  }

  private static void uploadPlayerRealNameAuth(
      String name, String idCard, int age, RealNameAuthCallback callback) {
    // userId comes from the stored USER_ID rather than a parameter, defaulting to an empty string.
    JSONObject params = new JSONObject();
    try {
      params.put("userId", SDKManager.getMMKV().getString("USER_ID", ""));
      params.put("name", name);
      params.put("idcard", idCard);
      params.put("age", age);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpUtils.httpPostWithAppid(
        "https://game.example/default/user/auth",
        params,
        new HttpUtils.HttpListener() {
          @Override
          public void onFail(JSONObject response) {
            // A network failure maps to -1, the same code as an unrecognised server code or a
            // malformed reply.
            callback.onResult(-1);
          }

          @Override
          public void onSuccess(JSONObject response) {
            KLog.d("PlayerCheck", response.toString());
            try {
              final int code = response.getInt("code");
              if (code == 0) {
                final JSONObject jsonObject = response.getJSONObject("data");
                PLAYER_AGE = jsonObject.getInt("age");
                TIME_GAP = jsonObject.getLong("timestamp") - System.currentTimeMillis();
                IS_YOUNG_DAY = jsonObject.getBoolean("canPlay");
                // The caller is told of success before the follow-up, so the form path dismisses
                // its dialog before the minor notice or toast appears.
                callback.onResult(0);
                if (PLAYER_AGE < 18) {
                  // Minors must confirm the notice before onGotPlayerAge starts the play-time
                  // check; the value passed to the lambda is ignored.
                  Utils.showModal(
                      "防止沉迷限制提示",
                      SDKManager.getGameActivity().getString(R.string.young_agreement),
                      "我同意防沉迷限制进入游戏",
                      "",
                      confirm -> onGotPlayerAge());
                } else {
                  Utils.showToast("认证成功！");
                  onGotPlayerAge();
                }
              } else if (code == 1) {
                callback.onResult(-2);
              } else if (code == 11) {
                callback.onResult(-3);
              } else {
                callback.onResult(-1);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              callback.onResult(-1);
            }
          }
        });
  }
}
