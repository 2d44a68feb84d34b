package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The e-book list from the home grid, its title search and its advanced search. */
@RunWith(RobolectricTestRunner.class)
public class EBookListActivityTest extends AppTestSupport {

    private static Activity eBooks() {
        Activity main = launch();
        // Item 3 of the home grid opens the e-book list.
        tap(list(main), 3);
        Activity eBooks = follow(main);
        assertEquals(EBookListActivity.class, eBooks.getClass());
        return eBooks;
    }

    /**
     * Pages of e-books; a title search; once the search is closed the next page is the unfiltered one again
     * (it was the searched title's); an unknown title finds nothing; a row opens the e-book detail.
     */
    @Test
    public void pagesSearchAndDetail() {
        Activity eBooks = eBooks();
        // Six rows: five e-books and the paging footer.
        RecyclerView list = rowsShown(eBooks, 6);
        assertEquals(asList("春江花月夜", "程序设计入门", "巴蜀史话", "唐诗三百首", "数据结构"), column(list, 0, 1));

        search(eBooks, "程序");
        rowsShown(eBooks, 2);
        // One matching book and the footer that says no more follow.
        assertEquals(asList("程序设计入门 陈明 从零开始学写程序。 电子书", "没有更多了"), rows(list));
        // Touching the shadow closes the search and brings back the unfiltered first page.
        touch(eBooks.findViewById(R.id.image_shadow));
        rowsShown(eBooks, 6);
        // Row 5 is the footer. Tapping it loads page two, which must be unfiltered (成都通史), not the
        // searched title's.
        tap(list, 5);
        rowsShown(eBooks, 7);
        assertEquals(asList("成都通史 段渝 成都的历史。 电子书", "没有更多了"), rows(list).subList(5, 7));

        search(eBooks, "没有这本书");
        await("no data", () -> screen(eBooks).contains("暂无数据"));
        search(eBooks, "史");
        // 史 matches 巴蜀史话 and 成都通史, plus the footer: 3 rows.
        rowsShown(eBooks, 3);
        tap(list, 0);
        Activity detail = follow(eBooks);
        assertEquals(BookDetailActivity.class, detail.getClass());
        await("detail", () -> screen(detail).contains("巴蜀史话, 作者：刘川, 出版社：四川人民出版社, 出版年：2014, ISBN：9787000000035, 类别：历史"));
    }

    /** The advanced form: a category from ebook/category.do; after reset all e-books, paged; a row opens its detail. */
    @Test
    public void advancedSearch() {
        Activity eBooks = eBooks();
        // The bar is touched open before the advanced-search button is tapped.
        touch(searchBar(eBooks).getEditText());
        tap(eBooks, R.id.include_heigh_search);
        Activity form = follow(eBooks);
        assertEquals(SearchEBookAdvancedActivity.class, form.getClass());
        tap(form, R.id.search_book_grade_layout);
        pickCategory(form, "历史");
        tap(form, R.id.button_confirm);
        Activity found = follow(form);
        assertEquals(EBookListSearchResultActivity.class, found.getClass());
        assertEquals(asList("巴蜀史话", "成都通史"), column(rowsShown(found, 3), 0, 1));

        // The form stays open under the results, so it is reset and confirmed again from there.
        tap(form, R.id.button_reset);
        tap(form, R.id.button_confirm);
        Activity all = follow(form);
        RecyclerView list = rowsShown(all, 6);
        tap(list, 5);
        rowsShown(all, 7);
        assertEquals(asList("春江花月夜", "程序设计入门", "巴蜀史话", "唐诗三百首", "数据结构", "成都通史"), column(list, 0, 1));
        // Row 5 is now 成都通史, the book that page two brought.
        tap(list, 5);
        Activity detail = follow(all);
        await("detail", () -> screen(detail).contains("成都通史, 作者：段渝"));
        assertTrue(screen(detail).contains("开始阅读"));
    }
}
