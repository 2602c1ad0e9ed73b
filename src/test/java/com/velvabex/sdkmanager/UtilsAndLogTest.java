/*
 * Checks the dialogs and helpers in Utils and the on/off switch of KLog. The loading dialog keeps
 * a count: it stays up while more shows than hides have been made, including hides made from
 * another thread. Modals answer through a callback, and the toast dialog closes by itself on the
 * main looper's clock. deleteDir removes a whole directory tree, json2Bundle turns JSON values
 * into strings, and KLog tags carry a prefix that is different for info messages.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsAndLogTest {

    @Test
    public void loadingDialogStaysWhileShowsOutnumberHides() throws Exception {
        TestGame.start();
        Utils.showLoading("加载中");
        // Two shows need two hides, so the dialog must survive the first hide.
        Utils.showLoading("加载中");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(TestGame.showing("加载中"));
        Utils.hideLoading();
        assertTrue(loading.isShowing());
        Utils.hideLoading();
        assertFalse(loading.isShowing());

        Utils.showLoading("加载中");
        Utils.showLoading("加载中");
        Dialog again = ShadowDialog.getLatestDialog();
        // The hides are made from a worker thread. The check waits until the main looper has run
        // before expecting the dialog to be closed.
        Thread worker = new Thread(() -> {
            Utils.hideLoading();
            Utils.hideLoading();
        });
        worker.start();
        worker.join();
        TestGame.idle();
        assertFalse(again.isShowing());
    }

    @Test
    public void modalAnswersFromItsButtonsAndToastCloses() throws Exception {
        TestGame.start();
        List<Boolean> answers = new ArrayList<>();
        Utils.showModal("标题", "正文", "确定", "取消", answers::add);
        TestGame.click(TestGame.latestDialog(), "取消");
        // An empty second label leaves the modal with no cancel button.
        Utils.showModal("标题", "正文", "确定", "", answers::add);
        Dialog single = TestGame.latestDialog();
        assertNull(TestGame.findText(single.getWindow().getDecorView(), "取消"));
        TestGame.click(single, "确定");
        // Cancel answers false and confirm answers true, in that order.
        assertEquals(List.of(false, true), answers);
        assertFalse(single.isShowing());

        Utils.showToast("已保存");
        Dialog toast = TestGame.latestDialog();
        assertTrue(TestGame.showing("已保存"));
        // The toast is still up after 1400 ms and gone after 1600 ms, so it closes somewhere
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(toast.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(toast.isShowing());
    }

    @Test
    public void deleteDirAndJsonToBundle() throws Exception {
        File root = Files.createTempDirectory("delete-me").toFile();
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs());
        Files.write(new File(nested, "f.txt").toPath(), new byte[]{1});
        assertTrue(Utils.deleteDir(root));
        assertFalse(root.exists());
        // Deleting a directory that no longer exists still returns true.
        assertTrue(Utils.deleteDir(root));

        // Numbers and nested objects come back as strings: 3 becomes "3", and the nested object
        // becomes its JSON text.
        Bundle bundle = Utils.json2Bundle(new JSONObject("{\"n\":3,\"s\":\"x\",\"o\":{\"k\":true}}"));
        assertEquals("3", bundle.getString("n"));
        assertEquals("x", bundle.getString("s"));
        assertEquals("{\"k\":true}", bundle.getString("o"));
        // Text that does not parse yields an empty bundle rather than an error.
        assertTrue(Utils.jsonStr2Bundle("{not json").isEmpty());
    }

    @Test
    public void logIsOffUntilEnabledAndInfoHasItsOwnPrefix() {
        ShadowLog.clear();
        KLog.enableLog(false);
        // Logged while logging is off, so nothing may appear under the tag.
        KLog.d("Tag", "hidden %d", 1);
        assertTrue(ShadowLog.getLogsForTag("_[K]_Tag").isEmpty());
        // Turning logging on through SDKManager must be enough for KLog to print.
        SDKManager.enableLog(true);
        try {
            KLog.d("Tag", "shown %d", 2);
            KLog.e(this, "error");
            KLog.i("Tag", "info");
            assertEquals("shown 2", ShadowLog.getLogsForTag("_[K]_Tag").get(0).msg);
            // When KLog.e gets an object, it tags the message with that object's simple class
            // name.
            assertNotNull(ShadowLog.getLogsForTag("_[K]_UtilsAndLogTest").get(0));
            // Info goes under its own prefix, so the debug tag still holds only one entry.
            assertEquals(1, ShadowLog.getLogsForTag("_[K]_Tag").size());
            assertEquals("info", ShadowLog.getLogsForTag("_[I]_Tag").get(0).msg);
        } finally {
            KLog.enableLog(false);
        }
    }
}
