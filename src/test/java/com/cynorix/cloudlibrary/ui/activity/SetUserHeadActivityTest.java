/*
 * Checks the avatar picker of a logged-in user. The screen is started with the current avatar
 * path, and the test waits until the server's list fills it with four avatars. It then lays out
 * the list so that an item can be clicked, picks the third avatar and confirms. Success shows a
 * CustomDialog reading 修改成功, and its OK button must finish the screen with RESULT_OK.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking an avatar from the server's list and setting it. */
@RunWith(RobolectricTestRunner.class)
public class SetUserHeadActivityTest extends AppTestSupport {

    @Test
    public void theAvatarsLoadAndThePickedOneIsSet() {
        loggedIn(ID1, "123456");
        // The image extra gives the screen the user's current avatar path.
        Activity a = Robolectric.buildActivity(SetUserHeadActivity.class, new Intent().putExtra("image", "heads/1.png")).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        await("avatars", () -> list.getAdapter().getItemCount() == 4);
        // Robolectric views have no size until measured and laid out, and
        // findViewHolderForAdapterPosition finds no holder for an unlaid list; 1080 by 1000 pixels
        // is enough room to place position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        // Position 2 is the third of the four avatars.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        pause();
        a.findViewById(R.id.buttonHeadConfirm).performClick();
        // The shown-dialog list can hold dialogs of other kinds or ones already closed, so the
        // wait looks only for a CustomDialog that is showing.
        await("changed", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomDialog && d.isShowing()));
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).findFirst().get();
        assertEquals("修改成功", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(a.isFinishing());
        // RESULT_OK tells the screen that started this one that the avatar changed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
