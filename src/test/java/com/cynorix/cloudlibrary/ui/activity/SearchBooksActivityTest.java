/*
 * Drives the paper-book searches and follows each from the query to a book's detail. The keyword
 * search is started from the home bar, and the advanced form is reached from the results' bar.
 * Every result list shows five rows and a footer row; tapping the footer at position 5 loads a
 * sixth match and the end text. A blank query leaves the rows as they are, while a new query
 * replaces them or shows the empty text. The last test checks that reset on the advanced form also
 * drops the chosen category.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paper-book searches: the keyword search from the home search bar and the advanced search. */
@RunWith(RobolectricTestRunner.class)
public class SearchBooksActivityTest extends AppTestSupport {

    /** Results of 5 a page, the next page from the footer, blanks ignored, a new search replacing the rows, a row's detail. */
    @Test
    public void keywordSearchPagesAndOpensTheBook() {
        Activity main = launch();
        search(main, "e");
        Activity results = follow(main);
        assertEquals(SearchBooksActivity.class, results.getClass());
        // Five matches plus the footer row make six rows.
        RecyclerView list = rowsShown(results, 6);
        assertEquals(asList("Java编程思想", "算法导论", "深入理解计算机系统", "代码大全", "重构"), column(list, 0, 1));
        // Position 5 is the footer, so this tap loads the next page instead of opening a book.
        tap(list, 5);
        rowsShown(results, 7);
        assertEquals(asList("人月神话 作者：Frederick P. Brooks 出版社：清华大学出版社 出版年：2002 ISBN：9787302060009", "没有更多了"),
                rows(list).subList(5, 7));

        search(results, "   ");
        // A blank query sends no new search: the seven rows stay.
        assertEquals(7, list.getAdapter().getItemCount());
        search(results, "没有这本书");
        await("no data", () -> screen(results).contains("暂无数据"));
        search(results, "路遥");
        // One match plus the footer.
        rowsShown(results, 2);
        assertEquals(asList("平凡的世界"), column(list, 0, 1));

        tap(list, 0);
        Activity detail = follow(results);
        assertEquals(BookDetailTempActivity.class, detail.getClass());
        await("detail", () -> screen(detail).contains("黄土高原上孙少安、孙少平兄弟的奋斗故事。"));
        assertTrue(screen(detail).contains("馆号：ML001, 排架号：I247/1, 状态：在馆"));
    }

    /** From the results' search bar to the advanced form, a category from library/category.do, pages of matches, a detail. */
    @Test
    public void advancedSearchByCategory() {
        Activity main = launch();
        search(main, "e");
        Activity results = follow(main);
        touch(searchBar(results).getEditText());
        // Touching the bar's edit text brings up the advanced-search entry; tapping it opens the
        // form and finishes the results.
        tap(results, R.id.include_heigh_search);
        Activity form = follow(results);
        assertEquals(SearchBookAdvancedActivity.class, form.getClass());
        assertTrue(results.isFinishing());

        tap(form, R.id.search_book_grade_layout);
        // The category list is the one the form loads from library/category.do, and the picked
        // name is shown in the grade field.
        pickCategory(form, "计算机");
        assertEquals("计算机", ((TextView) form.findViewById(R.id.search_book_grade)).getText().toString());
        tap(form, R.id.button_confirm);
        Activity found = follow(form);
        // The advanced search shows its results in SearchBookActivity, not in SearchBooksActivity.
        assertEquals(SearchBookActivity.class, found.getClass());
        RecyclerView list = rowsShown(found, 6);
        assertEquals(asList("Java编程思想", "算法导论", "深入理解计算机系统", "代码大全", "重构"), column(list, 0, 1));
        tap(list, 5);
        rowsShown(found, 7);
        assertEquals("人月神话", column(list, 0, 1).get(5));

        tap(list, 1);
        Activity detail = follow(found);
        // Row 1 of the category results has id "5", passed to the detail as a string extra.
        assertEquals("5", detail.getIntent().getStringExtra("id"));
        await("detail", () -> screen(detail).contains("算法设计与分析。"));
    }

    /** Reset clears the category with the fields: a title search afterwards is not held to the old category. */
    @Test
    public void resetForgetsTheCategory() {
        Activity form = Robolectric.buildActivity(SearchBookAdvancedActivity.class).setup().get();
        tap(form, R.id.search_book_grade_layout);
        pickCategory(form, "计算机");
        // Reset is tapped after the category is picked, so the category must be cleared along with
        // the fields.
        tap(form, R.id.button_reset);
        ((EditText) form.findViewById(R.id.search_book_name)).setText("围城");
        tap(form, R.id.button_confirm);
        Activity found = follow(form);
        // An empty categoryId means the title search is not limited to the earlier category.
        assertEquals("", found.getIntent().getStringExtra("categoryId"));
        assertEquals(asList("围城"), column(rowsShown(found, 2), 0, 1));
    }
}
