/*
 * Walks the account screens that AccountSteps.open reaches by index from the my tab. It covers
 * deposits with and without records and the password change, with its local checks, a server
 * refusal, success and logging in again. It also covers the automatic login after the session
 * cookies are dropped. Without logging in, it checks the borrowing rules, the share chooser and
 * the crash log opened by a long press on the header. Each test runs against freshly started
 * server data, stopped again afterwards.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID3;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.back;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.myTab;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.open;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.row;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.tabView;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.texts;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.cookie.store.CookieStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Deposit, change of password, borrowing rules, sharing and the log, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void depositShowsItsRowsAndTheTotal() {
        // Index 4 opens the deposit screen; the await holds until row 2 exists.
        Activity deposit = open(loggedIn(ID1, "123456"), 4);
        await("deposit", () -> row(deposit, 2) != null);
        // The total 144.50 is the 200.00 payment less the 5.50 fine and the 50.00 refund. 没有更多了
        // closes the list before the total.
        assertEquals("[项目, 日期, 金额, 交款, 200.00, 20160105, 逾期罚金, 5.50, 20160301, 退款, 50.00, 20160410, 没有更多了, 144.50, 押金合计：, 我的押金]",
                texts(deposit).toString());
    }

    @Test
    public void aBorrowerWithoutDepositSeesNone() {
        Activity deposit = open(loggedIn(ID3, "888888"), 4);
        // With no records, the empty text appears and no total label is shown.
        await("none", () -> shows(deposit, "暂无押金记录"));
        assertFalse(shows(deposit, "押金合计："));
    }

    /**
     * Fills the old, new and repeated password and submits. Idling afterwards lets main-thread
     * work from the click run.
     */
    private static void change(Activity screen, String old, String fresh, String again) {
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.repeat_password)).setText(again);
        pause();
        screen.findViewById(R.id.buttonRegister).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        Activity main = loggedIn(ID1, "123456");
        Activity screen = open(main, 5);
        // Each row holds old, new and repeat values plus the expected toast. A 5-digit old or new
        // password, an empty repeat and a mismatch are each answered at once, without awaiting.
        String[][] refused = {{"12345", "654321", "654321", "原密码须为6位"}, {"123456", "65432", "65432", "新密码须为6位"},
                {"123456", "654321", "", "请输入新密码"}, {"123456", "654321", "654320", "两次输入的新密码不一致"}};
        for (String[] c : refused) {
            change(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A well-formed change with a wrong old password is refused only after an answer arrives,
        // so the toast is awaited and the screen stays open.
        change(screen, "111111", "654321", "654321");
        await("wrong old password", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        change(screen, "123456", "654321", "654321");
        await("changed", screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Logging out goes through the header's confirm button and then the popup's confirm; after
        // that, the account row opens the login screen.
        back(main);
        pause();
        tabView(main).findViewById(R.id.head_txt_confirm).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.txt_confirm).performClick();
        pause();
        tabView(main).findViewById(R.id.rl_layout).performClick();
        Activity login = follow(main);
        // The login screen comes up with the masked id card already filled in.
        assertEquals("5107****1237", ((TextView) login.findViewById(R.id.idcard)).getText().toString());
        // The old password is now refused, and the new one logs in and finishes the login screen.
        typeLogin(login, "5107****1237", "123456");
        await("old password refused", () -> "登录失败！".equals(ShadowToast.getTextOfLatestToast()));
        typeLogin(login, "5107****1237", "654321");
        await("logged in", login::isFinishing);
        back(main);
        // Back on the my tab, the masked id shows and the 未登录 text is gone.
        await("account", () -> shows(main, "5107****1237") && !shows(main, "未登录"));
    }

    @Test
    public void afterAPasswordChangeTheAutomaticLoginUsesTheNewPassword() {
        Activity main = loggedIn(ID1, "123456");
        Activity screen = open(main, 5);
        change(screen, "123456", "654321", "654321");
        await("changed", screen::isFinishing);
        // the app is restarted: its cookies (the session) are gone, the saved login stays
        CookieStore cookies = ReflectionHelpers.getField(OkHttpUtils.getInstance().getOkHttpClient().cookieJar(), "cookieStore");
        // The store was read from the cookie jar's private cookieStore field. Emptying it leaves
        // the client without a session cookie.
        cookies.removeAll();
        // Resetting toasts lets the final null check prove that no toast appeared during the
        // automatic login or the loan fetch.
        ShadowToast.reset();
        back(main);
        // A new cookie in the store shows that returning to the main screen logged in again.
        await("logged in again", () -> !cookies.getCookies().isEmpty());
        Activity loans = open(main, 0);
        // Index 0 opens the current loans; two titles appearing means the fetch succeeded under
        // the new session.
        await("loans", () -> row(loans, 1) != null);
        assertTrue(shows(loans, "平凡的世界") && shows(loans, "算法导论"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void borrowingRulesShareAndTheLogWithoutLogin() {
        Activity main = myTab();
        // Rules, share and log are reached here without any login.
        Activity rules = open(main, 6);
        assertTrue(texts(rules).get(0).startsWith("1、\t为丰富广大人民文化生活"));
        assertTrue(texts(rules).contains("借阅图书"));

        Activity share = open(main, 7);
        // The share screen at index 7 shows the version text. Its button starts a chooser that
        // wraps a plain-text send intent.
        assertTrue(shows(share, "(最新版本号:V1.0)"));
        pause();
        share.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("http://m.share-app.example/app", send.getStringExtra(Intent.EXTRA_TEXT));

        // An uncaught exception on a thread named worker is expected to appear in the crash log,
        // along with the app version and the thread name.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        }, "worker");
        crash.start();
        try {
            // The uncaught-exception handling runs on the dying thread itself, so joining waits
            // for it before the log is opened.
            crash.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // A long press on the my tab's header opens the log screen.
        tabView(main).findViewById(R.id.include_header_layout).performLongClick();
        Activity log = follow(main);
        String shown = ((TextView) log.findViewById(R.id.textViewLog)).getText().toString();
        assertTrue(shown, shown.contains("版本 1.0 线程 worker") && shown.contains("java.lang.IllegalStateException: 测试崩溃"));
        log.findViewById(R.id.buttonClearLog).performClick();
        assertEquals("", ((TextView) log.findViewById(R.id.textViewLog)).getText().toString());
        back(main);
        tabView(main).findViewById(R.id.include_header_layout).performLongClick();
        // Reopening the log still shows nothing, so clearing also emptied the stored log, not just
        // the text view.
        assertEquals("", ((TextView) follow(main).findViewById(R.id.textViewLog)).getText().toString());
    }
}
