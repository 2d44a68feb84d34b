/*
 * Checks the library tab for a device in 游仙区. The list comes nearest first, five to a page, and
 * the row after them loads a second page. Tapping a library opens its detail. The distance and
 * area popups each reload the list, and the two choices combine. For example, 3 km alone keeps
 * three libraries, and adding 涪城区 keeps one.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.choose;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.libraryTab;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.popupEntries;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.rows;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.DataSevice;
import com.cynorix.cloudlibrary.ui.activity.BookLibraryDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The library tab on a device located in 游仙区, next to 游仙区图书馆. */
@RunWith(RobolectricTestRunner.class)
public class TabLibraryFragmentTest extends AppTestSupport {

    /** The library codes of the rows shown, in order. */
    static List<String> codes(View root) {
        // Row texts made of two capitals and three digits, for example "ML003", are kept; names
        // and "没有更多了" are not.
        return rows(root).stream().filter(t -> t.matches("[A-Z]{2}\\d{3}")).collect(Collectors.toList());
    }

    /**
     * Reads a TextView's current text by id under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void nearbyLibrariesComeNearestFirstPageByPageAndOpenTheirDetail() {
        Activity main = launch();
        View tab = libraryTab(main);
        await("first page", () -> codes(tab).size() == 5);
        // The position label reads the city and district from the device's location.
        assertEquals("当前位置：绵阳市游仙区", text(tab, R.id.home_layout_position));
        assertEquals("全城", text(tab, R.id.tab02_txt1));
        assertEquals("游仙区", text(tab, R.id.tab02_txt2));
        // ML002 comes first as the nearest library, next to the device.
        assertEquals(Arrays.asList("ML002", "ML005", "ML003", "ML001", "ML004"), codes(tab));

        tapRow(tab, 5);
        // The row at index 5, right after the five libraries, loads the second page, which adds
        // ML006 and CD001.
        await("second page", () -> codes(tab).size() == 7);
        assertEquals(Arrays.asList("ML002", "ML005", "ML003", "ML001", "ML004", "ML006", "CD001"), codes(tab));
        // 没有更多了 closes the list once every library is shown.
        assertTrue(rows(tab).contains("没有更多了"));

        tapRow(tab, 0);
        Activity detail = follow(main);
        assertEquals(BookLibraryDetailActivity.class, detail.getClass());
        // Row 0 is ML002, so its detail must be 游仙区图书馆.
        assertEquals("游仙区图书馆", text(detail.getWindow().getDecorView(), R.id.recycler_item_name));
    }

    @Test
    public void aDistanceOrAreaChoiceReloadsTheListForIt() {
        View tab = libraryTab(launch());
        await("first page", () -> codes(tab).size() == 5);

        tap(tab.findViewById(R.id.tab02_txt_layout1));
        // The distance popup lists DataSevice.mDistatanceDatas in its given order.
        assertEquals(Arrays.asList(DataSevice.mDistatanceDatas), popupEntries());
        choose(1);
        await("libraries within 3 km", () -> codes(tab).size() == 3);
        // The chosen range replaces 全城 as the distance label.
        assertEquals("3km", text(tab, R.id.tab02_txt1));
        assertEquals(Arrays.asList("ML002", "ML005", "ML003"), codes(tab));

        tap(tab.findViewById(R.id.tab02_txt_layout2));
        assertEquals(Arrays.asList("涪城区", "游仙区"), popupEntries());
        choose(0);
        // 涪城区 with the 3 km range still set leaves only ML003, one of the three 3 km libraries, so
        // the area choice narrows the distance result rather than replacing it.
        await("libraries of 涪城区 within 3 km", () -> codes(tab).size() == 1);
        assertEquals("涪城区", text(tab, R.id.tab02_txt2));
        assertEquals(Arrays.asList("ML003"), codes(tab));
    }
}
