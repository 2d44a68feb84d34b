/*
 * Runs the forgotten-password screen end to end against the test library server. It starts the
 * screen with a borrower's ID, taps next to have a code sent, and reads that code back from the
 * server's record for the bound phone. It then enters a wrong code before the right one, sets a
 * new password, and checks both the result handed back and that the new password logs in. Every
 * step of the flow goes through the one next button, and next pauses before each click.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import libraryserver.LibraryServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password: ID, the code sent to the bound phone, a new password that then logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForGetPasswordActivityTest extends AppTestSupport {

    /**
     * pause() runs before each tap on the next button, so successive steps never click back to
     * back.
     */
    static void next(Activity a) {
        pause();
        a.findViewById(R.id.nextButton).performClick();
    }

    /**
     * Sets the text directly, with no key events; the cast fails if the id is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void codeToTheMaskedPhoneResetsThePasswordAndAWrongCodeIsRefused() {
        // Read before the screen asks for a code, so the wait below passes only once lastCode
        // returns something other than this earlier value.
        String before = LibraryServer.lastCode("13812345678");
        // The idCard extra gives the screen its borrower; setup() takes the activity through
        // create, start and resume.
        Activity a = Robolectric.buildActivity(ForGetPasswordActivity.class, new Intent().putExtra("idCard", ID1)).setup().get();
        next(a);
        // the app has the send reply before the check goes out, so the two replies' toasts can't swap
        await("code sent", () -> LibraryServer.lastCode("13812345678") != before
                && "验证码已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The bound phone 13812345678 is shown with only its first three and last four digits,
        // giving 138***5678.
        assertTrue(shows(a, "已发送验证码到您绑定的手机138***5678"));
        String code = LibraryServer.lastCode("13812345678");

        // A wrong code is built by moving the first character to the end and appending "9". For
        // example, 123456 becomes 2345619, which is one character longer and so never equals the
        // real code.
        type(a, R.id.editTextCode, code.substring(1) + code.charAt(0) + "9");
        next(a);
        await("wrong code refused", () -> "验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The new-password layout staying GONE shows that the refused code did not move the flow
        // on.
        assertEquals(View.GONE, a.findViewById(R.id.newPasswordLayout).getVisibility());

        type(a, R.id.editTextCode, code);
        next(a);
        await("new password step", () -> a.findViewById(R.id.newPasswordLayout).getVisibility() == View.VISIBLE);
        type(a, R.id.forget_new_password, "246810");
        type(a, R.id.forget_new_password2, "246810");
        next(a);
        // The login prompt appears once the server accepts the reset; the next click then closes
        // the screen with its result.
        await("reset", () -> shows(a, "立即登录"));
        next(a);
        // The result code 1001 and the register_password extra carry the new password back to
        // whichever screen started this one.
        assertEquals(1001, shadowOf(a).getResultCode());
        assertEquals("246810", shadowOf(a).getResultIntent().getStringExtra("register_password"));

        // Logging in with 246810 proves the server itself now holds the new password.
        loggedIn(ID1, "246810");
    }
}
