/*
 * Runs PhoneNumberManageActivity in both modes that its int extra selects: 0 changes an existing
 * number and 1 binds a new one. Each mode needs a code that the server issues to the new number.
 * The test reads that code back through LibraryServer.lastCode, types it in and expects the
 * activity to finish with RESULT_OK and a true "success" extra. The change screen must also refuse
 * its own old number before any code is sent.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.ForGetPasswordActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import libraryserver.LibraryServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing (type 0) and binding (type 1) the phone with a code sent to the new number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberManageActivityTest extends AppTestSupport {

    private static void tap(Activity a, int id) {
        // Pauses before the click, as the other tests do.
        pause();
        a.findViewById(id).performClick();
    }

    /** Sends a code to the number typed in the field, types it and confirms: the screen returns success. */
    private static void confirmWithCode(Activity a, int field, String phone) {
        type(a, field, phone);
        tap(a, R.id.textViewSend);
        // The send is asynchronous, so the test polls until the server has recorded a code for
        // this number and only then types it.
        await("code sent to " + phone, () -> LibraryServer.lastCode(phone) != null);
        type(a, R.id.verifyMoblieCode, LibraryServer.lastCode(phone));
        tap(a, R.id.phoneNumberChangeButton);
        // The screen finishes itself on success; its result code and intent are read from the
        // Robolectric shadow once it is finishing.
        await("done", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("success", false));
    }

    @Test
    public void changeAndBindWithACodeAndTheOldNumberIsRefused() {
        // Logs in this borrower so that the screens act on that account.
        loggedIn("510107198506152340", "654321");
        Activity change = Robolectric.buildActivity(PhoneNumberManageActivity.class, new Intent()
                .putExtra("myaccount_type_change_phone_number", 0).putExtra("oldphone", "13987654321")).setup().get();
        // Typing the old number, passed as "oldphone", must be caught on the device.
        type(change, R.id.newPhoneNumber, "13987654321");
        String before = LibraryServer.lastCode("13987654321");
        tap(change, R.id.textViewSend);
        assertEquals("与原号码重复！", ShadowToast.getTextOfLatestToast());
        // The server's last code for the old number is unchanged, so the duplicate never reached
        // the server.
        assertEquals(before, LibraryServer.lastCode("13987654321"));
        confirmWithCode(change, R.id.newPhoneNumber, "13700001111");

        // Binding uses a different field, mPhoneNumber, and takes no old number.
        Activity bind = Robolectric.buildActivity(PhoneNumberManageActivity.class, new Intent()
                .putExtra("myaccount_type_change_phone_number", 1)).setup().get();
        // No code exists for this number before send is tapped, so the code read in
        // confirmWithCode must have come from this flow.
        assertNull(LibraryServer.lastCode("13600002222"));
        confirmWithCode(bind, R.id.mPhoneNumber, "13600002222");
    }
}
