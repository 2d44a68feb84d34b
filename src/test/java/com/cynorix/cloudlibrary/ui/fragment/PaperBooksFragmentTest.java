/*
 * Checks a library's paper-book tab in a bare host that EbooksFragmentTest.host builds for library
 * ML001, with the server paging by two. The first page and the footer row give three items, and
 * scrolling to the end loads the second page. The summary line counts titles and copies for the
 * whole list, and a category popup starting with 全部 reloads the list for one category and updates
 * the counts. Tapping a book row then opens its detail screen, which lists the copy's barcode,
 * shelf number and status.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.*;
import static com.cynorix.cloudlibrary.ui.fragment.EbooksFragmentTest.host;
import static com.cynorix.cloudlibrary.ui.fragment.EbooksFragmentTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.activity.BookDetailHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A library's paper books by category, as a library page's tab shows them: list, paging, popup, a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class PaperBooksFragmentTest extends AppTestSupport {

    @Test
    public void listPagesCategoriesAndDetail() {
        PaperBooksFragment tab = new PaperBooksFragment();
        Activity host = host(tab);
        View root = tab.getView();
        // Three items with pages of two are two books plus one extra row below them.
        await("page 1", () -> list(root).getAdapter().getItemCount() == 3);
        // 4种/6册 counts four titles and six copies for the whole library, although only two titles
        // are shown so far.
        assertEquals("4种/6册", String.valueOf(((TextView) root.findViewById(R.id.show_toast)).getText()));
        scrollToEnd(root);
        // Five items after the second page are all four titles plus the 没有更多了 row that closes the
        // list.
        await("page 2", () -> list(root).getAdapter().getItemCount() == 5);
        assertTrue(rows(root).toString(), rows(root).toString().endsWith("深入理解计算机系统, 作者：Randal E. Bryant, 出版社：机械工业出版社, 出版年：2016, ISBN：9787111544006, 没有更多了]"));

        tap(root.findViewById(R.id.classify_detail_layout));
        // Unlike the e-book tab, this popup starts with 全部, so index 2 and not 1 is TP 计算机.
        assertEquals("[全部, I 文学, TP 计算机]", popupEntries().toString().replaceAll("\\s+", " "));
        choose(2);
        // 计算机 has two titles, and with the extra row that makes three items; Java in the row texts
        // shows the list was reloaded for the category.
        await("计算机", () -> list(root).getAdapter().getItemCount() == 3 && rows(root).toString().contains("Java"));
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).toString().startsWith("[TP 计算机, Java编程思想"));
        // The summary drops to 2种/3册 for the chosen category.
        assertTrue(visibleTexts(root).contains("2种/3册"));

        // Row 0 is Java编程思想, the first book after the category header.
        tapRow(root, 0);
        Activity detail = follow(host);
        assertEquals(BookDetailHomePageActivity.class, detail.getClass());
        // The detail lists the copy itself as well: barcode ML001-0004, shelf number TP312/4 and
        // the status 在馆.
        await("copy", () -> visibleTexts(detail.getWindow().getDecorView()).toString()
                .contains("Java编程思想, 作者：Bruce Eckel, 出版社：机械工业出版社, 出版年：2007, ISBN：9787111213004, 类别：计算机, 条码号 ML001-0004, 排架号 TP312/4, 在馆"));
    }
}
