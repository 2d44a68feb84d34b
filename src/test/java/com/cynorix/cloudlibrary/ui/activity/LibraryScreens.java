package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Taps and reads on the library screens, as a user does them (a second apart, past the fast-click guard). */
public final class LibraryScreens {

    /**
     * Static helpers only, and never instantiated.
     */
    private LibraryScreens() {
    }

    /** Taps the library tab of the main screen and returns the tab's view. */
    public static View libraryTab(Activity main) {
        tap(main.findViewById(R.id.tabbutton_platform));
        // The library tab's fragment is the second one the manager holds.
        return ((AppCompatActivity) main).getSupportFragmentManager().getFragments().get(1).getView();
    }

    public static void tap(View view) {
        // Spaces taps a second apart, past the fast-click guard.
        BookScreens.pause();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list under root, laid out tall enough to hold every row and the footer. */
    public static RecyclerView list(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view_home);
        // 20000 px tall, so every row and the footer are bound and can be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    public static List<String> rows(View root) {
        return visibleTexts(list(root));
    }

    /** Taps row i of the list (the row after the last one is the load-more footer). */
    public static void tapRow(View root, int i) {
        tap(list(root).findViewHolderForAdapterPosition(i).itemView);
    }

    /** Types into a search bar and presses the keyboard's search key. */
    public static void search(View searchBar, String text) {
        CustomAnimationSearchView bar = (CustomAnimationSearchView) searchBar;
        // A second of looper time first, so the search is not dropped as too soon after the last
        // tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bar.getEditText().setText(text);
        bar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    /** The entries of the popup list last shown. */
    public static List<String> popupEntries() {
        ListView entries = popupList();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Each entry is built fresh with no reused view. Its texts are joined by spaces and
            // trimmed.
            texts.add(String.join(" ", visibleTexts(entries.getAdapter().getView(i, null, entries))).trim());
        }
        return texts;
    }

    /** Picks entry i of the popup list last shown. */
    public static void choose(int i) {
        ListView entries = popupList();
        // The position also serves as the item id.
        entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** The choice list of the popup on screen (found among the open windows: others may open after it). */
    private static ListView popupList() {
        ListView found = null;
        // Hidden lists are skipped and the last shown one wins. Null when none is on screen.
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View list = WindowManagerGlobal.getInstance().getRootView(window).findViewById(R.id.home_grade_listview);
            if (list != null && list.isShown()) {
                found = (ListView) list;
            }
        }
        return found;
    }
}
