/*
 * Tests the new-books screen opened from home list item 1. It shows recommended books first, and a
 * search replaces them with paged matches. Each list has five rows and a footer; tapping the
 * footer at position 5 loads a sixth match. A row then opens BookDetailTempActivity.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cynorix.cloudlibrary.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-books screen from the home grid: the recommended list (book/index.do, type 0) and its search. */
@RunWith(RobolectricTestRunner.class)
public class SearchForNewBookActivityTest extends AppTestSupport {

    /** The most borrowed books; an unknown word finds nothing; a search pages on; a row opens the detail. */
    @Test
    public void recommendedBooksAndSearch() {
        Activity main = launch();
        tap(list(main), 1);
        Activity books = follow(main);
        assertEquals(SearchForNewBookActivity.class, books.getClass());
        // Five recommended books and the footer make six rows.
        RecyclerView list = rowsShown(books, 6);
        assertEquals(asList("平凡的世界", "围城", "活着", "Java编程思想", "算法导论"), column(list, 0, 1));

        search(books, "没有这本书");
        await("no data", () -> screen(books).contains("暂无数据"));
        // A search replaces the recommendations with the first five matches.
        search(books, "e");
        rowsShown(books, 6);
        assertEquals(asList("Java编程思想", "算法导论", "深入理解计算机系统", "代码大全", "重构"), column(list, 0, 1));
        // Position 5 is still the footer here, so this tap loads the next page.
        tap(list, 5);
        rowsShown(books, 7);
        assertEquals("人月神话", column(list, 0, 1).get(5));

        // After the page load, position 5 holds the sixth match, so the same tap now opens that
        // book.
        tap(list, 5);
        Activity detail = follow(books);
        assertEquals(BookDetailTempActivity.class, detail.getClass());
        await("detail", () -> screen(detail).contains("软件项目管理的经典。"));
    }
}
