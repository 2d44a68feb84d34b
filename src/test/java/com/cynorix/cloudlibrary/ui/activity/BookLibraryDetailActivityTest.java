/*
 * Covers the page of one library, 武侯区图书馆, reached the way a user reaches it, through the library
 * tab's search. openWuhouLibrary launches the app afresh for each test and returns the library
 * page once its holdings have loaded. The first test checks the header, paging and the category
 * filter, then follows each way the page leads out: book search, advanced search, news and one
 * book's detail. The second stops and restarts the test server around two category loads. This
 * shows that a failed load puts up the network-fault text and that the next good load clears it.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.viewWithText;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.choose;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.libraryTab;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.popupEntries;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.rows;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.search;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The holdings of 武侯区图书馆 (CD001, six books), reached through the library tab's search. */
@RunWith(RobolectricTestRunner.class)
public class BookLibraryDetailActivityTest extends AppTestSupport {

    private static Activity openWuhouLibrary() {
        Activity main = launch();
        search(libraryTab(main).findViewById(R.id.mCustomAnimationSearchView), "武侯");
        Activity results = follow(main);
        // The search result arrives asynchronously, so the row is tapped only after CD001 appears
        // in the list.
        await("武侯区图书馆 found", () -> rows(results.getWindow().getDecorView()).contains("CD001"));
        tapRow(results.getWindow().getDecorView(), 0);
        Activity library = follow(results);
        // Waiting for a known title makes sure the holdings have loaded before any test reads
        // them.
        await("holdings", () -> rows(library.getWindow().getDecorView()).contains("围城"));
        return library;
    }

    private static List<String> header(Activity library) {
        // The grandparent of the item text view holds the whole header block; its visible texts
        // are read in layout order.
        return visibleTexts((View) library.findViewById(R.id.recycler_item_txt).getParent().getParent());
    }

    @Test
    public void holdingsPageAndFilterByCategoryAndLeadToSearchesNewsAndTheBook() {
        Activity library = openWuhouLibrary();
        View root = library.getWindow().getDecorView();
        // The header order is code, name, distance, address and holdings count; the count of 6
        // matches the six books the library has.
        assertEquals(Arrays.asList("CD001", "武侯区图书馆", "116.1km", "成都市武侯区武侯祠大街", "本馆藏书量：6册"), header(library));
        assertTrue(rows(root).containsAll(Arrays.asList("围城", "算法导论", "深入理解计算机系统", "代码大全", "重构")));
        // After row 5 is tapped the test waits for 人月神话, the one book not among the five checked
        // above, so the next page must have loaded.
        tapRow(root, 5);
        await("second page", () -> rows(root).contains("人月神话"));

        tap(library.findViewById(R.id.classify_detail_layout));
        // choose takes an index into these popup entries: 1 is 文学 here, and in the second test 2
        // is 计算机 and 0 is 全部.
        assertEquals(Arrays.asList("全部", "I     文学", "TP     计算机"), popupEntries());
        choose(1);
        // The filter reloads the list asynchronously, so the test waits for a computer book to
        // drop out and then checks that a literature book stays.
        await("文学 only", () -> !rows(root).contains("算法导论"));
        assertTrue(rows(root).contains("围城"));

        search(library.findViewById(R.id.mCustomAnimationSearchView), "算法");
        Activity found = follow(library);
        assertEquals(SearchBookActivity.class, found.getClass());
        // The search inside the page hands the library code on to the search screen, which limits
        // the results to this library.
        assertEquals("CD001", found.getIntent().getStringExtra("libCode"));
        await("算法导论 found", () -> viewWithText(found.getWindow().getDecorView(), "算法导论") != null);

        tap(library.findViewById(R.id.include_heigh_search));
        Activity advanced = follow(library);
        assertEquals(SearchBookAdvancedActivity.class, advanced.getClass());
        assertEquals("CD001", advanced.getIntent().getStringExtra("libCode"));

        tap(library.findViewById(R.id.image_information));
        // The news screen is checked only through the intent the tap started, not by following it.
        assertEquals(HomeMessageListActivity.class.getName(), shadowOf(library).getNextStartedActivity().getComponent().getClassName());

        tapRow(root, 0);
        Activity book = follow(library);
        assertEquals(BookDetailTempActivity.class, book.getClass());
        // The book detail is started with this library's code, so it shows the CD001 copy rather
        // than another library's.
        assertEquals("CD001", book.getIntent().getStringExtra("library_number"));
        await("this library's copy", () -> viewWithText(book.getWindow().getDecorView(), "条码号：CD001-0001") != null);
    }

    @Test
    public void aLoadAfterANetworkFaultClearsTheFaultAndABookTheLibraryLacksIsNotFound() throws Exception {
        Activity library = openWuhouLibrary();
        View root = library.getWindow().getDecorView();
        String fault = library.getString(R.string.network_fault);

        // The server is stopped before the category is chosen, so that category load is the one
        // that fails.
        AppTestSupport.stopServer();
        tap(library.findViewById(R.id.classify_detail_layout));
        choose(2);
        await("network fault shown", () -> viewWithText(root, fault) != null);
        AppTestSupport.startServer();
        tap(library.findViewById(R.id.classify_detail_layout));
        // With the server back, choosing 全部 triggers a fresh load, and the fault text must be gone
        // once the holdings return.
        choose(0);
        await("holdings again", () -> rows(root).contains("围城"));
        assertTrue(viewWithText(root, fault) == null);

        search(library.findViewById(R.id.mCustomAnimationSearchView), "活着");
        Activity found = follow(library);
        // 活着 is not among this library's six books, so a search limited to CD001 shows the no-data
        // text.
        await("not held here", () -> viewWithText(found.getWindow().getDecorView(), found.getString(R.string.no_datas)) != null);
    }
}
