/*
 * Checks the library tab for a device placed where no library lies within the 3 km range. It does
 * not extend AppTestSupport, so it starts the server and sets the location itself for the whole
 * class, then undoes both afterwards. The test enters through the guide screen, first sees the
 * unfiltered page of five, and then picks distance ranges from the tab's popup. The 3 km range
 * must say nothing matched and hide the list. The next range must list two libraries with no error
 * layout over them.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.choose;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.libraryTab;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The library tab on a device at the west edge of 涪城区, 3.5 km from the nearest library. */
@RunWith(RobolectricTestRunner.class)
public class TabLibraryFragmentFarFromLibrariesTest {

    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.startServer();
        // Longitude 104.70 and latitude 31.45, with the 涪城区 address, set the device position for
        // every test here.
        AppTestSupport.locate(104.70, 31.45, "四川省", "绵阳市", "涪城区");
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopServer();
        // Zero coordinates and null names reset the location so that later test classes do not
        // inherit this position.
        AppTestSupport.locate(0, 0, null, null, null);
    }

    @Test
    public void anEmptyRangeSaysSoAndTheNextRangeShowsItsLibrariesUncovered() {
        Activity guide = launch();
        // This launch shows the guide screen, and its enter button leads to the main screen.
        viewWithText(guide.getWindow().getDecorView(), guide.getString(R.string.guide_enter)).performClick();
        View tab = libraryTab(follow(guide));
        await("first page", () -> TabLibraryFragmentTest.codes(tab).size() == 5);

        tap(tab.findViewById(R.id.tab02_txt_layout1));
        // Entry 1 of the distance popup is the 3 km range.
        choose(1);
        await("no library within 3 km", () -> viewWithText(tab, tab.getContext().getString(R.string.no_datas)) != null);
        // The empty result hides the list view itself, not just its rows.
        assertEquals(View.GONE, tab.findViewById(R.id.recycler_view_home).getVisibility());

        tap(tab.findViewById(R.id.tab02_txt_layout1));
        // Entry 2, a 5 km range, holds two libraries nearest first: ML004, then ML001.
        choose(2);
        await("libraries within 5 km", () -> TabLibraryFragmentTest.codes(tab).size() == 2);
        assertEquals(Arrays.asList("ML004", "ML001"), TabLibraryFragmentTest.codes(tab));
        // The error layout stays hidden, so the list is not covered by the earlier empty state.
        assertEquals(View.GONE, tab.findViewById(R.id.error_layout).getVisibility());
    }
}
