package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Steps of the book and e-book screens as a user takes them: taps, typing, searches, list rows. */
final class BookScreens {

    private BookScreens() {
    }

    /**
     * Lets the time pass that HelpUtils.isFastClick asks for between two taps (the last tap's time is kept across
     * tests, whose clocks start afresh).
     */
    static void pause() {
        ReflectionHelpers.setStaticField(HelpUtils.class, "lastClickTime", SystemClock.uptimeMillis());
        // Idling moves the clock one second past the time just stored, so the next click is not
        // taken as a fast one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void tap(View view) {
        pause();
        view.performClick();
        // Runs what the click posted, such as starting a screen or updating an adapter.
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A finger put down on the view and lifted. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and at (1, 1), inside the view and without movement, so it
        // reads as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    static void back(Activity activity) {
        // Both halves of the key press are sent, since a BACK may be handled on either.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    static CustomAnimationSearchView searchBar(Activity activity) {
        return (CustomAnimationSearchView) activity.findViewById(R.id.mCustomAnimationSearchView);
    }

    /** Touches the search bar open, types the text and presses the keyboard's search key. */
    static void search(Activity activity, String text) {
        EditText edit = searchBar(activity).getEditText();
        // The bar is touched open first, as a user does, before the text is typed into it.
        touch(edit);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    /** The texts shown, runs of blanks made one space. */
    static String screen(Activity activity) {
        // The list's toString gives "[a, b]". Tests match substrings in that form, so texts are
        // separated by ", ". Non-breaking spaces are folded as well.
        return visibleTexts(activity.getWindow().getDecorView()).toString().replaceAll("[\\s\u00a0]+", " ");
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view_home);
    }

    /** Lays the list out tall enough for all its rows. */
    static RecyclerView layout(RecyclerView list) {
        // An exact width of 1080 and a height of at most 20000 let every row be laid out. Rows
        // left unlaid have no view holder, and row() would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static View row(RecyclerView list, int i) {
        // The list is laid out again on each call, so the row reflects the adapter's latest data.
        return layout(list).findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of each row shown (runs of blanks made one space), the paging footer included. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" ", visibleTexts(row(list, i))).replaceAll("[\\s\u00a0]+", " "));
        }
        return rows;
    }

    /** Text number `field` of each row, the last `footer` rows left out. */
    static List<String> column(RecyclerView list, int field, int footer) {
        List<String> texts = new ArrayList<>();
        // With footer 1, the "没有更多了" row is left out.
        for (int i = 0; i < list.getAdapter().getItemCount() - footer; i++) {
            texts.add(visibleTexts(row(list, i)).get(field));
        }
        return texts;
    }

    static void tap(RecyclerView list, int i) {
        tap(row(list, i));
    }

    /** Waits until the list shows this many rows. */
    static RecyclerView rowsShown(Activity activity, int count) {
        RecyclerView list = list(activity);
        // Before the first load the adapter may be null or the list hidden behind the empty view.
        await(count + " rows", () -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** In the category picker the form opened: picks the named category and hands its answer back. */
    static void pickCategory(Activity form, String name) {
        Activity picker = follow(form);
        RecyclerView categories = list(picker);
        await("categories", () -> categories.getAdapter().getItemCount() > 0);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            // Only the first row whose texts contain the name is tapped. If none does, nothing is
            // tapped and the picker's result is handed back as it stands.
            if (visibleTexts(row(categories, i)).toString().contains(name)) {
                tap(categories, i);
                break;
            }
        }
        // Robolectric does not pass results between screens, so the picker's result is delivered
        // to the form here.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Logs the first borrower in on the login screen, as typed. */
    static void logIn(Activity login) {
        ((EditText) login.findViewById(R.id.idcard)).setText("510703199001011237");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        tap(login, R.id.email_sign_in_button);
        // The login screen finishes once the server accepts the borrower.
        await("logged in", login::isFinishing);
    }
}
