/*
 * Covers account deletion reached from the security center. The first test has the server send a
 * code and reads that code back from LibraryServer for the bound number. It submits the code and
 * expects the success text, a logged-out state and both screens finishing on exit. The second test
 * logs in a borrower without a phone and expects the no-number panel, with the login kept.
 */
package com.cynorix.cloudlibrary.ui.account;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID3;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;

import libraryserver.LibraryServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account deletion from the security center, by a code sent to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class UnsubscribeActivityTest extends AppTestSupport {

    private static void tap(Activity a, int id) {
        pause();
        a.findViewById(id).performClick();
    }

    /** 申请注销, then OK in the confirmation dialog. */
    private static void apply(Activity u) {
        tap(u, R.id.unsubscribe_btn);
        // The confirmation dialog is taken as the latest dialog Robolectric recorded, so the tap
        // just before must have opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void theCodeDeletesTheAccountAndLogsTheAppOut() {
        loggedIn(ID1, "123456");
        Activity center = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        tap(center, R.id.security_unsubscribe);
        Activity u = follow(center);
        apply(u);
        // Once the masked number appears, the code the server last issued for the full number
        // 13812345678 is typed into the field.
        await("code sent", () -> shows(u, "已发送验证码到您绑定的手机138***5678"));
        ((EditText) u.findViewById(R.id.change_verify_code_et)).setText(LibraryServer.lastCode("13812345678"));
        tap(u, R.id.unsubscribe_next_btn);
        await("deleted", () -> shows(u, "注销成功！"));
        assertFalse(LoginHelper.isLoginStatus());
        tap(u, R.id.exit_btn);
        // Exit is expected to finish both the deletion screen and the security center that opened
        // it.
        assertTrue(u.isFinishing() && center.isFinishing());
    }

    @Test
    public void aBorrowerWithNoPhoneGetsTheNoNumberPanel() {
        loggedIn(ID3, "888888");
        Activity u = Robolectric.buildActivity(UnsubscribeActivity.class).setup().get();
        apply(u);
        // The panel is polled for because it appears only after the server's answer is handled.
        await("no number", () -> u.findViewById(R.id.unsubscribe_no_num_rl).getVisibility() == View.VISIBLE);
        assertTrue(LoginHelper.isLoginStatus());
    }
}
