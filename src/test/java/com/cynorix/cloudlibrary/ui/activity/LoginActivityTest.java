/*
 * Tests login, registration and logout from the main screen's my tab against the test server. This
 * class does not extend AppTestSupport, so it starts the server before each test and stops it
 * after. AccountSteps supplies the shared steps: opening the tab, typing login fields, pausing
 * before taps, and reading the tab's texts and rows. awaitToast waits until the newest toast
 * carries a given text, for checks that depend on a server reply.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Login, register and logout from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    private static void awaitToast(String text) {
        // When no toast has been shown yet, String.valueOf yields "null", so the comparison simply
        // keeps waiting.
        await("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void loginFromTheMyTabShowsTheAccountAndRefusesAWrongPassword() {
        Activity main = myTab();
        assertTrue(shows(main, "未登录"));
        pause();
        // While logged out, the tab's account area opens the login screen.
        tabView(main).findViewById(R.id.rl_layout).performClick();
        Activity login = follow(main);
        typeLogin(login, ID1, "111111");
        // A wrong password draws the login-failed toast, and the login screen stays open.
        awaitToast("登录失败！");
        assertFalse(login.isFinishing());

        typeLogin(login, ID1, "123456");
        await("logged in", login::isFinishing);
        AccountSteps.back(main);
        // After login, the tab shows the borrower's masked ID.
        await("account", () -> shows(main, "5107****1237"));
        // rows: 当前借阅 2 (1 overdue), 历史借阅 1, 读书笔记 1
        assertEquals(Arrays.asList("我的账户", "退出", "5107****1237", "当前借阅", "2", "已逾期1", "历史借阅", "1",
                "电子书架", "读书笔记", "1", "我的押金", "修改密码"), texts(main).subList(0, 13));
    }

    @Test
    public void loginChecksTheIdCardAndPasswordBeforeAsking() {
        Activity main = myTab();
        Activity login = open(main, 0);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Each case is an ID, a password and the expected toast. The two bad IDs are one 18
        // characters and one 17 long; the last cases cover an empty password and a five-digit one.
        String[][] cases = {{"", "123456", "请输入身份证号码"}, {"510703199001011238", "123456", "身份证号码格式不正确"},
                {"51070319900101123", "123456", "身份证号码格式不正确"}, {ID1, "", "请输入密码"}, {ID1, "12345", "密码须为6位"}};
        for (String[] c : cases) {
            typeLogin(login, c[0], c[1]);
            ShadowLooper.idleMainLooper();
            assertEquals(c[0] + "/" + c[1], c[2], String.valueOf(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
        }
        // No new dialog means no login request was sent for any case.
        assertSame("no 登录中 dialog: nothing sent", before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void registerGoesBackToLoginWhichLogsTheNewBorrowerIn() {
        Activity main = myTab();
        pause();
        tabView(main).findViewById(R.id.rl_layout).performClick();
        Activity login = follow(main);
        pause();
        ((AppCompatActivity) login).getSupportActionBar().getCustomView().findViewById(R.id.head_txt_confirm).performClick();
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = follow(login);
        EditText id = register.findViewById(R.id.register_idcard);
        EditText password = register.findViewById(R.id.register_password);
        EditText again = register.findViewById(R.id.register_repassword);

        id.setText("510704199506123214");
        password.setText("222222");
        again.setText("222223");
        pause();
        register.findViewById(R.id.register_button).performClick();
        ShadowLooper.idleMainLooper();
        // The mismatch is caught on the device, so idling the looper is enough and no server reply
        // is awaited.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        id.setText(ID1);
        again.setText("222222");
        pause();
        register.findViewById(R.id.register_button).performClick();
        // An ID that is already registered is refused by the server, and the register screen stays
        // open.
        awaitToast("该身份证号码已注册！");
        assertFalse(register.isFinishing());

        id.setText("510704199506123214");
        pause();
        register.findViewById(R.id.register_button).performClick();
        await("registered", register::isFinishing);
        assertEquals(1001, shadowOf(register).getResultCode());
        // The registration result (code 1001) is delivered to the login screen by hand, which then
        // logs the new borrower in and finishes.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await("logged in", login::isFinishing);
        AccountSteps.back(main);
        await("new account", () -> shows(main, "5107****3214"));

        Activity loans = open(main, 0);
        // Row 0 for the new borrower shows the empty-notes text.
        await("no loans", () -> shows(loans, "还没有开始写阅读笔记"));
    }

    @Test
    public void logoutFromTheExitPopupMakesTheRowsAskForLogin() {
        Activity main = loggedIn(ID1, "123456");
        pause();
        tabView(main).findViewById(R.id.head_txt_confirm).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancelling the exit popup leaves the account shown.
        popup.getContentView().findViewById(R.id.txt_cancel).performClick();
        assertTrue(shows(main, "5107****1237"));

        pause();
        tabView(main).findViewById(R.id.head_txt_confirm).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming logs out: the popup closes, and the tab shows "未登录" with neither "退出" nor the
        // loan count "2".
        popup.getContentView().findViewById(R.id.txt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertTrue(shows(main, "未登录"));
        assertFalse(shows(main, "退出"));
        assertFalse(shows(main, "2"));

        // After logout, rows 6 and 7 still open their own screens, while every other row of the
        // first eight opens login.
        for (int i = 0; i < 8; i++) {
            pause();
            row(main, i).performClick();
            String opened = shadowOf(main).getNextStartedActivity().getComponent().getShortClassName();
            assertEquals("row " + i, i == 6 ? ".ui.activity.BorrowingBooksActivity" : i == 7 ? ".ui.activity.ShareAppActivity"
                    : ".ui.activity.LoginActivity", opened);
        }
    }
}
