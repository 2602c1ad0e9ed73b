package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvabex.sdkmanager.policy.PolicyAdapter;
import com.velvabex.sdkmanager.policy.PolicyManager;
import com.velvabex.sdkmanager.policy.PolicyVerifyId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class VerifyIdTest {

    /**
     * Same layout as minorId below, with a birth date far enough back that the holder is an adult.
     */
    private static final String ADULT_ID = "110101199003071234";

    private static String minorId(LocalDate today) {
        // Six digits, then the birth date ten years before the given day written as yyyyMMdd, then
        // four more digits: an 18-character ID for a ten-year-old.
        return "110101" + today.minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    private static Clock clockAt(int year, int month, int day, int hour) {
        // A clock frozen at the given hour in the system zone, so every time check on the server
        // sees that hour.
        return Clock.fixed(ZonedDateTime.of(year, month, day, hour, 0, 0, 0, ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    private static Dialog openIdDialog(String userId) {
        SDKManager.setUserId(userId);
        PolicyManager.verifyId();
        // Waits until the latest dialog has an ID input, which is how the ID form is told apart
        // from other dialogs.
        TestGame.idleUntil(() -> TestGame.latestDialog() != null && TestGame.latestDialog().findViewById(R.id.idcard_input) != null);
        return TestGame.latestDialog();
    }

    private static void submit(Dialog dialog, String name, String idCard) {
        ((EditText) dialog.findViewById(R.id.name_input)).setText(name);
        ((EditText) dialog.findViewById(R.id.idcard_input)).setText(idCard);
        dialog.findViewById(R.id.btn_summit).performClick();
    }

    @Test
    public void adultIsVerifiedReportedAndKnownAfterwards() throws Exception {
        TestGame.start();
        SDKManager.getMMKV().putInt("ADTRACKING_DELAY_TIME", 1);
        Dialog dialog = openIdDialog("adult");
        TextView tip = dialog.findViewById(R.id.tip);

        // An empty name, and then a too-short ID, are each refused locally with a hint in the tip,
        // and no auth request reaches the server.
        submit(dialog, "", ADULT_ID);
        assertEquals("提示：请输入真实姓名", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        submit(dialog, "张三", "12345");
        assertEquals("提示：身份证格式错误", tip.getText().toString());
        assertTrue(TestGame.server.received("/default/user/auth").isEmpty());

        // A valid adult ID closes the form, shows a success note, and leads to one Activation
        // event for this user.
        submit(dialog, "张三", ADULT_ID);
        TestGame.idleUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(TestGame.showing("认证成功！"));
        TestGame.idleUntil(() -> TestGame.server.received("/default/user/event").size() == 1);
        assertEquals("Activation", TestGame.server.received("/default/user/event").get(0).json().getString("event"));
        assertEquals("adult", TestGame.server.received("/default/user/event").get(0).json().getString("userId"));

        // Calling verifyId again for the verified user asks getUserAuth a second time and sends a
        // second event. It opens no dialog, so the latest dialog is still the success note.
        Dialog toast = TestGame.latestDialog();
        PolicyManager.verifyId();
        TestGame.idleUntil(() -> TestGame.server.received("/default/user/event").size() == 2);
        assertEquals(2, TestGame.server.received("/default/user/getUserAuth").size());
        assertEquals(2, TestGame.server.received("/default/user/event").size());
        assertEquals(toast, TestGame.latestDialog());
    }

    @Test
    public void minorOnAWeekdayGetsTheNoticeThenTheBlockingModal() throws Exception {
        // The server's clock is set to hour 10 on the day the minor ID is built from. The minor
        // gets the notice first; after agreeing, a dialog with an exit choice appears, and its
        // re-verify button must open a new ID form.
        TestGame.start(clockAt(2026, 12, 14, 10));
        Dialog dialog = openIdDialog("minor");
        submit(dialog, "李四", minorId(LocalDate.of(2026, 12, 14)));
        TestGame.idleUntil(() -> TestGame.showing("防止沉迷限制提示"));
        assertFalse(dialog.isShowing());

        TestGame.click(TestGame.latestDialog(), "我同意防沉迷限制进入游戏");
        TestGame.idleUntil(() -> TestGame.showing("退出游戏"));
        TestGame.click(TestGame.latestDialog(), "重新认证");
        TestGame.idleUntil(() -> TestGame.latestDialog().findViewById(R.id.idcard_input) != null);
        assertNotSame(dialog, TestGame.latestDialog());
    }

    @Test
    public void minorMayPlayDuringHourTwentyOnAFriday() throws Exception {
        // At hour 20 on this clock, agreeing to the notice leaves no dialog showing, so play is
        // allowed.
        TestGame.start(clockAt(2026, 12, 18, 20));
        submit(openIdDialog("friday"), "王五", minorId(LocalDate.of(2026, 12, 18)));
        TestGame.idleUntil(() -> TestGame.showing("防止沉迷限制提示"));
        TestGame.click(TestGame.latestDialog(), "我同意防沉迷限制进入游戏");
        // Gives work on other threads time to finish before a last run of the looper.
        Thread.sleep(300);
        TestGame.idle();
        assertFalse(TestGame.latestDialog().isShowing());
    }

    @Test
    public void serverRefusalsKeepTheDialogOpenWithTheFailureHint() throws Exception {
        TestGame.start();
        // The first user verifies this adult ID. The second user then submits the same ID, and
        // also one with letters in its date part.
        submit(openIdDialog("first"), "张三", ADULT_ID);
        TestGame.idleUntil(() -> TestGame.server.received("/default/user/auth").size() == 1);

        Dialog dialog = openIdDialog("second");
        TextView tip = dialog.findViewById(R.id.tip);
        // Each attempt must reach the server exactly once and come back with the failure hint
        // while the form stays open.
        for (String idCard : new String[]{ADULT_ID, "110101ABCDEFGH1234"}) {
            // The tip is cleared so that the wait below ends only when the new answer writes it.
            tip.setText("");
            int sent = TestGame.server.received("/default/user/auth").size();
            submit(dialog, "赵六", idCard);
            TestGame.idleUntil(() -> tip.getText().length() > 0);
            assertEquals(sent + 1, TestGame.server.received("/default/user/auth").size());
            assertEquals("提示：认证失败。请如实填写认证信息。", tip.getText().toString());
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void unreachableServerShowsTheRetryDialogAndRetryAsksAgain() throws Exception {
        TestGame.start();
        // With the server stopped, requests cannot connect, so the retry dialog is expected.
        TestGame.server.stop();
        SDKManager.setUserId("offline");
        PolicyManager.verifyId();
        TestGame.idleUntil(() -> TestGame.showing("连接用户认证服务器失败，请重试"));
        Dialog retry = TestGame.latestDialog();

        TestGame.click(retry, "重试");
        assertFalse(retry.isShowing());
        // Retry closes the dialog and asks the server again; the server is still down, so a new
        // retry dialog must appear.
        TestGame.idleUntil(() -> TestGame.latestDialog() != retry);
        assertTrue(TestGame.showing("重试"));
    }

    @Test
    public void refusedTapTapVerificationFallsBackToTheIdForm() throws Exception {
        TestGame.start();
        // Lets the server accept TapTap verification. The adapter always answers age 9 with a
        // refusal, and the test expects that age in the first auth request and the ID form to be
        // shown afterwards.
        TestGame.server.allowTapTap();
        PolicyVerifyId.setAdapter(PolicyVerifyId.TapTap, new PolicyAdapter() {
            @Override
            public void showOrRequest(Activity activity, PolicyListener listener) {
                listener.onResult(9, "refused");
            }
        });
        Dialog dialog = openIdDialog("taptap");
        assertEquals(9, TestGame.server.received("/default/user/auth").get(0).json().getInt("age"));
        assertNotNull(dialog.findViewById(R.id.idcard_input));
    }
}
