/*
 * Tests the library list screen in two modes chosen by intent extras. One shows the libraries near
 * the device's located district; the other, with is_library_grade set, shows the superior or
 * branch libraries of a named library. Each test builds the screen directly through open and reads
 * rows from the whole window through LibraryScreens. AppState.locationState is static and persists
 * from one visit to the next, which the location-off test relies on, so it is reset before each
 * test.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.rows;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.search;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.data.local.AppState;
import com.cynorix.cloudlibrary.mvp.bean.Library;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The libraries near the device (located in 游仙区), and the superior or branch libraries of one library. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest extends AppTestSupport {

    @Before
    public void locationOn() {
        // 0 is the starting state; after a visit with location off it becomes 1, and the next
        // visit then shows the popup.
        AppState.locationState = 0;
    }

    private static Activity open(Intent intent) {
        // setClass fixes the component, so open always starts LibraryActivity whatever the intent
        // held.
        intent.setClass(RuntimeEnvironment.getApplication(), LibraryActivity.class);
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyLibrariesByDistancePagedSearchedAndOpened() {
        Activity libraries = open(new Intent());
        View root = libraries.getWindow().getDecorView();
        // Rows arrive asynchronously, so the test waits for ML002 before reading the position
        // text.
        await("nearby libraries", () -> rows(root).contains("ML002"));
        assertEquals("当前位置：绵阳市游仙区", text(libraries, R.id.home_layout_position));
        List<String> rows = rows(root);
        // Nearby rows are ordered by distance: ML002, then ML005, then ML003.
        assertTrue(rows.indexOf("ML002") < rows.indexOf("ML005") && rows.indexOf("ML005") < rows.indexOf("ML003"));
        assertFalse(rows.contains("CD001"));
        // Position 5 is tapped as the load-more footer; the second page then brings in CD001.
        tapRow(root, 5);
        await("second page", () -> rows(root).contains("CD001"));

        // An empty search starts nothing, while "游仙" opens a screen that gets the keyword as
        // search_content.
        search(libraries.findViewById(R.id.mCustomAnimationSearchView), "");
        assertNull(shadowOf(libraries).getNextStartedActivity());
        search(libraries.findViewById(R.id.mCustomAnimationSearchView), "游仙");
        assertEquals("游仙", follow(libraries).getIntent().getStringExtra("search_content"));
        tap(libraries.findViewById(R.id.include_heigh_search));
        assertEquals(SearchLibraryAdvancedActivity.class, follow(libraries).getClass());
        // Row 0 is the nearest library, so the detail screen receives ML002 as library_bean.
        tapRow(root, 0);
        Activity detail = follow(libraries);
        assertEquals(BookLibraryDetailActivity.class, detail.getClass());
        assertEquals("ML002", ((Library) detail.getIntent().getSerializableExtra("library_bean")).libCode);
    }

    @Test
    public void locationOffShowsThePopupOnTheNextVisit() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are switched off, leaving no location source.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity first = open(new Intent());
        assertEquals("未开启定位！", text(first, R.id.home_layout_position));
        // The first visit only shows "未开启定位！" and moves locationState to 1.
        assertEquals(1, AppState.locationState);

        Activity second = open(new Intent());
        // A second of looper time lets the second visit show its popup and start the
        // location-settings action.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("未开启定位，请打开定位服务", text(second, R.id.home_layout_position));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        View popup = null;
        // The popup lives in its own window, so every root view is searched, and the last one
        // holding the "去设置" button wins.
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = viewWithText(WindowManagerGlobal.getInstance().getRootView(window), "去设置");
            popup = found != null ? found : popup;
        }
        assertNotNull("the location-off popup", popup);
    }

    @Test
    public void superiorLibrariesOfADistrictLibraryAndBranchesOfACityLibrary() {
        // With librarySupNum set, the title gets the suffix "上级馆" and the rows are the superiors
        // of ML002: ML001, ML004 and ML006, but not ML003.
        Activity superior = open(new Intent().putExtra("is_library_grade", true).putExtra("library_name", "游仙区图书馆")
                .putExtra("library_code", "ML002").putExtra("librarySupNum", 1));
        assertEquals("游仙区图书馆上级馆", text(superior, R.id.library_txt_title));
        await("superior libraries", () -> rows(superior.getWindow().getDecorView()).contains("ML001"));
        List<String> rows = rows(superior.getWindow().getDecorView());
        assertTrue(rows.contains("ML004") && rows.contains("ML006") && !rows.contains("ML003"));

        Activity branches = open(new Intent().putExtra("is_library_grade", true).putExtra("library_name", "绵阳市图书馆")
                .putExtra("library_code", "ML001").putExtra("libraryBranch", 3));
        assertEquals("绵阳市图书馆分馆", text(branches, R.id.library_txt_title));
        await("branch libraries", () -> rows(branches.getWindow().getDecorView()).contains("ML002"));
        rows = rows(branches.getWindow().getDecorView());
        assertTrue(rows.contains("ML003") && rows.contains("ML005") && !rows.contains("ML004"));
    }
}
