/*
 * Walks through the advanced library search opened from the library tab. The area and type are
 * picked on their own screens, and a library number and a name are typed into text fields. Each
 * confirm opens a result screen, and its codes show how the choices narrow the match. Choices
 * build on each other: type and area give two libraries, the number cuts that to one, and the name
 * leaves none. Reset must then clear every choice so that the search returns the full paged list.
 * The picker screens' results are handed back by hand, and the advanced screen is paused and
 * resumed, so that it picks up what was chosen.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.libraryTab;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tapRow;
import static com.cynorix.cloudlibrary.ui.activity.SearchLibraryActivityTest.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Arrays;

/** The advanced library search from the library tab, on a device in 游仙区. */
@RunWith(RobolectricTestRunner.class)
public class SearchLibraryAdvancedActivityTest extends AppTestSupport {

    /** Confirms the search and returns the result screen once it shows rows or says nothing matched. */
    private static View results(Activity advanced) {
        // Every call confirms from the same advanced screen, so each result reflects the fields as
        // they stand at that moment.
        tap(advanced.findViewById(R.id.button_confirm));
        Activity results = follow(advanced);
        assertEquals(SearchLibraryActivity.class, results.getClass());
        View root = results.getWindow().getDecorView();
        // An empty result never shows any codes, so the wait also ends when the no_datas text
        // appears; otherwise a search with no match would hang until timeout.
        await("results", () -> !codes(root).isEmpty() || viewWithText(root, results.getString(R.string.no_datas)) != null);
        return root;
    }

    @Test
    public void typeAndAreaPickedOnTheirScreensNarrowTheSearchAndResetClearsEveryChoice() {
        Activity main = launch();
        tap(libraryTab(main).findViewById(R.id.include_heigh_search));
        Activity advanced = follow(main);
        assertEquals(SearchLibraryAdvancedActivity.class, advanced.getClass());

        tap(advanced.findViewById(R.id.mLinearLayoutGrade));
        Activity types = follow(advanced);
        View typeList = types.getWindow().getDecorView();
        // The type screen lists exactly two types, so index 1 picks 区级馆.
        await("library types", () -> LibraryScreens.rows(typeList).equals(Arrays.asList("市级馆", "区级馆")));
        tapRow(typeList, 1);
        // Robolectric does not return a finished activity's result to its caller on its own, so
        // the type screen's result code and intent are delivered to the advanced screen here.
        shadowOf(advanced).receiveResult(types.getIntent(), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

        tap(advanced.findViewById(R.id.mLinearLayoutArea));
        Activity areas = follow(advanced);
        // The area screen must be started with the extra fowword_gps_flag set to 101; -1 would
        // mean the extra is missing.
        assertEquals(101, areas.getIntent().getIntExtra("fowword_gps_flag", -1));
        await("districts of 绵阳市", () -> viewWithText(areas.getWindow().getDecorView(), "游仙区") != null);
        View district = viewWithText(areas.getWindow().getDecorView(), "游仙区");
        // Climbs from the district's label to the view directly under the RecyclerView, so the tap
        // lands on the whole row rather than on its text.
        while (!(district.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            district = (View) district.getParent();
        }
        tap(district);
        // Picking a district finishes the area screen by itself, with no result handed back here.
        assertTrue(areas.isFinishing());
        // A pause and resume of the advanced screen stand in for returning to it; the area label
        // is checked only after this cycle.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(advanced);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(advanced);
        assertEquals("游仙区", ((TextView) advanced.findViewById(R.id.textView_area)).getText().toString());
        assertEquals("区级馆", ((TextView) advanced.findViewById(R.id.textView_grade)).getText().toString());
        // 区级馆 in 游仙区 matches two libraries.
        assertEquals(Arrays.asList("ML002", "ML005"), codes(results(advanced)));

        ((EditText) advanced.findViewById(R.id.textView_library_no)).setText("ML005");
        // The library number narrows the same area and type to the one library ML005.
        assertEquals(Arrays.asList("ML005"), codes(results(advanced)));
        ((EditText) advanced.findViewById(R.id.editText_name)).setText("科技");
        // With the name 科技 added to ML005 nothing matches, so results() returns through its
        // no_datas branch and the code list is empty.
        assertTrue(codes(results(advanced)).isEmpty());

        tap(advanced.findViewById(R.id.button_reset));
        // After reset only the two labels and the two buttons show text, so the chosen area, the
        // chosen type and both typed fields were all cleared.
        assertEquals(Arrays.asList("所在地区：", "图书馆类型：", "重置", "搜索"),
                visibleTexts(advanced.findViewById(android.R.id.content)));
        View all = results(advanced);
        // With no criteria, the first page matches the library tab's nearest-first five.
        assertEquals(Arrays.asList("ML002", "ML005", "ML003", "ML001", "ML004"), codes(all));
        tapRow(all, 5);
        // The row after those five loads the second page, for seven libraries in all.
        await("second page", () -> codes(all).size() == 7);
    }
}
