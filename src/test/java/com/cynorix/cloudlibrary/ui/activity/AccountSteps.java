package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.fragment.TabMyFragment;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Steps of the my tab and the account screens, as a user takes them. */
public final class AccountSteps {

    /**
     * ID1 logs in with 123456 and ID3 with 888888.
     */
    public static final String ID1 = "510703199001011237", ID3 = "510703198808084563";

    private AccountSteps() {
    }

    /** Lets time pass (past the 500 ms double-click guard) and runs what is due. */
    public static void pause() {
        BookScreens.pause();
    }

    /** The app started and the my tab chosen. */
    public static Activity myTab() {
        // the double-click guard's last click is static: one left by an earlier test would block this test's taps
        ReflectionHelpers.setStaticField(HelpUtils.class, "lastClickTime", 0L);
        Activity main = launch();
        // Runs the tab switch so that the my tab's fragment and views exist.
        main.findViewById(R.id.tabbutton_my).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The my tab's own view (the home tab has views with the same ids). */
    public static View tabView(Activity main) {
        // Found by fragment class, because a lookup on the activity could return the home tab's
        // view with the same id.
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    public static List<String> texts(Activity a) {
        // On the main screen only the my tab's views count.
        return visibleTexts(a instanceof MainActivity ? tabView(a) : a.getWindow().getDecorView());
    }

    public static boolean shows(Activity a, String text) {
        return viewWithText(a instanceof MainActivity ? tabView(a) : a.getWindow().getDecorView(), text) != null;
    }

    /** Row i of the screen's list (laid out first, as on a tall screen); null while it has none. */
    public static View row(Activity a, int i) {
        View root = a instanceof MainActivity ? tabView(a) : a.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view_home);
        // Measured 8000 pixels tall, so every row gets a view holder; on a normal height the later
        // rows would stay unbound and give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // null until the adapter has a row at position i.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /** Taps row i of the my tab and returns the screen it opens. */
    public static Activity open(Activity main, int i) {
        // Waits past the double-click guard before the tap.
        pause();
        row(main, i).performClick();
        return follow(main);
    }

    /** Taps a view and returns the screen it opens. */
    public static Activity tap(Activity from, View view) {
        pause();
        view.performClick();
        return follow(from);
    }

    /** The user comes back to this screen from the one above it. */
    public static void back(Activity a) {
        // The activity's own controller is taken from its shadow, so that pause then resume runs
        // its onPause and onResume.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(a), "controller");
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** Types into the login screen and taps 登录. */
    public static void typeLogin(Activity login, String idCard, String password) {
        ((EditText) login.findViewById(R.id.idcard)).setText(idCard);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        pause();
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    /** From the my tab: header, login screen, back on the my tab with the account shown. */
    public static void login(Activity main, String idCard, String password) {
        pause();
        tabView(main).findViewById(R.id.rl_layout).performClick();
        Activity login = follow(main);
        typeLogin(login, idCard, password);
        // The login screen finishes itself only on success.
        await("logged in", login::isFinishing);
        back(main);
        // 退出 present and 未登录 absent mean the account is shown.
        await("account shown", () -> shows(main, "退出") && !shows(main, "未登录"));
    }

    /** The app started, logged in on the my tab. */
    public static Activity loggedIn(String idCard, String password) {
        Activity main = myTab();
        login(main, idCard, password);
        return main;
    }
}
