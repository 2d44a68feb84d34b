/*
 * Drives keyword library searches end to end through the real screens, first from the home tab's
 * search bar and then from the library tab's search box. Each test launches the app, types a
 * keyword, follows the started result activity and waits on its row texts. It then checks that
 * tapping the row after the first page loads more rows. It also checks that a fresh query replaces
 * the list instead of appending to it, and that tapping a row opens that library's detail screen.
 * The location is 游仙区, so the expected codes and counts hold only for that position and the stub
 * server's data.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.libraryTab;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.rows;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.search;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tapRow;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Keyword library searches from the home search and from the library tab, on a device in 游仙区. */
@RunWith(RobolectricTestRunner.class)
public class SearchLibraryActivityTest extends AppTestSupport {

    /**
     * Keeps only row texts made of two capitals and three digits. For example "ML002" is kept,
     * while a name or a footer text such as "没有更多了" is dropped, so the result is the visible
     * library codes in list order.
     */
    static List<String> codes(View root) {
        return rows(root).stream().filter(t -> t.matches("[A-Z]{2}\\d{3}")).collect(Collectors.toList());
    }

    @Test
    public void homeSearchPagesAndANewSearchReplacesTheRows() {
        Activity main = launch();
        View home = ((AppCompatActivity) main).getSupportFragmentManager().getFragments().get(0).getView();
        ((CustomAnimationSearchView) home.findViewById(R.id.mCustomAnimationSearchView)).getEditText().setText("绵阳");
        ListView types = (ListView) home.findViewById(R.id.translateListView);
        // Builds the second suggestion row straight from the adapter rather than from laid-out
        // children, and checks that it reads 图书馆 before tapping it, so the tap really chooses a
        // library search for 绵阳.
        View libraryRow = types.getAdapter().getView(1, null, types);
        assertEquals("图书馆", ((TextView) libraryRow.findViewById(R.id.searchtype_item_txt)).getText().toString());
        tap(libraryRow.findViewById(R.id.searchtype_item_txt));
        // The home search opens SearchLibrarysActivity, a different class from the
        // SearchLibraryActivity that the library tab opens in the second test.
        Activity results = follow(main);
        assertEquals(SearchLibrarysActivity.class, results.getClass());
        View root = results.getWindow().getDecorView();
        await("first page", () -> codes(root).size() == 5);

        // Index 5 is the row right after the five library rows; tapping it asks for the next page.
        // 绵阳 has six matches in all, so the count goes from 5 to 6.
        tapRow(root, 5);
        await("second page", () -> codes(root).size() == 6);
        assertEquals(Arrays.asList("ML002", "ML005", "ML003", "ML001", "ML004", "ML006"), codes(root));

        // A second search on the result screen itself; the list must then hold only CD001, which
        // shows the earlier six rows were replaced and not kept.
        search(results.findViewById(R.id.mCustomAnimationSearchView), "武侯");
        await("new search", () -> codes(root).contains("CD001"));
        assertEquals(Arrays.asList("CD001"), codes(root));

        // After the new search, row 0 is CD001, so the detail screen must name 武侯区图书馆 and not a 绵阳
        // library.
        tapRow(root, 0);
        Activity library = follow(results);
        assertEquals(BookLibraryDetailActivity.class, library.getClass());
        assertEquals("武侯区图书馆", ((TextView) library.findViewById(R.id.recycler_item_name)).getText().toString());
    }

    @Test
    public void libraryTabSearchPagesAndANewQueryReplacesTheRowsOrSaysNothingMatched() {
        Activity main = launch();
        search(libraryTab(main).findViewById(R.id.mCustomAnimationSearchView), "图书馆");
        Activity results = follow(main);
        assertEquals(SearchLibraryActivity.class, results.getClass());
        View root = results.getWindow().getDecorView();
        await("first page", () -> codes(root).size() == 5);

        tapRow(root, 5);
        // The keyword 图书馆 matches seven libraries, so the second page adds two rows where 绵阳 added
        // one.
        await("second page", () -> codes(root).size() == 7);

        ((SearchLibraryActivity) results).mCustomSearchViewContent.setQuery("游仙", true);
        // setQuery with submit true reruns the search on the same screen; the three 游仙 matches
        // replace all seven rows.
        await("new query", () -> codes(root).size() == 3);
        assertEquals(Arrays.asList("ML002", "ML005", "ML006"), codes(root));

        ((SearchLibraryActivity) results).mCustomSearchViewContent.setQuery("没有这个馆", true);
        // A query with no match shows the no_datas text instead of rows.
        await("nothing matched", () -> viewWithText(root, results.getString(R.string.no_datas)) != null);
        // The swipe-refresh layout that holds the list is hidden on an empty result, not just
        // emptied.
        assertEquals(View.GONE, results.findViewById(R.id.mSwipeRefreshLayout).getVisibility());
    }
}
