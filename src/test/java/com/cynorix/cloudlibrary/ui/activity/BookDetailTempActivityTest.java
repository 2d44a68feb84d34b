/*
 * Checks the paper-book detail twice. One check reaches it as a user does, from a search on the
 * main screen; the other starts it directly with an intent for a single library. The first walk
 * goes from the detail to its libraries list, then to one library's copy screen and its full copy
 * list, and ends on that library's page. Every check of server-filled content waits with await,
 * because results arrive asynchronously. The BookScreens helpers do the tapping, and after each
 * tap follow yields the newly started screen.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paper-book detail: book/info.do, the libraries holding the book, one library's copies (book/all.do). */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTempActivityTest extends AppTestSupport {

    /** Search row → detail → "其他馆" → a library's copies and statuses → "查看全部" → that library's page. */
    @Test
    public void librariesCopiesAndLibraryPage() {
        Activity main = launch();
        search(main, "Java");
        Activity results = follow(main);
        // Tapping before both search results are shown could hit an empty list, so rowsShown waits
        // for exactly two rows first.
        tap(rowsShown(results, 2), 0);
        Activity detail = follow(results);
        await("detail", () -> screen(detail).contains("Java语言与面向对象程序设计。"));
        // The detail's first copy line carries library code, shelf mark and status in one joined
        // text.
        assertTrue(screen(detail).contains("馆号：ML001, 排架号：TP312/4, 状态：在馆"));

        tap(detail, R.id.mTextView_library);
        RecyclerView libraries = list(detail);
        // Only one library holds this book; its row includes a distance along with the code,
        // address and the counts in and on loan.
        assertEquals(asList("绵阳市图书馆 3.2km ML001 绵阳市涪城区临园路东段 1册 在馆 1册 在借"), rows(libraries));
        tap(libraries, 0);
        Activity here = follow(detail);
        // The copy screen is a new activity, so it is followed and then waited on for its first
        // barcode, ML001-0004.
        await("copy", () -> screen(here).contains("条码号：ML001-0004"));
        assertTrue(screen(here), screen(here).contains("ML001 绵阳市图书馆"));
        assertTrue(screen(here), screen(here).contains("状态：在馆, 1册 在馆 1册 在借, 查看全部"));

        tap(here, R.id.library_booklist_checkall);
        ListView copies = (ListView) here.findViewById(R.id.mCustomListView);
        await("copies", () -> copies.getAdapter().getCount() == 2);
        // Rows are built straight from the adapter with no recycled view, so their texts can be
        // read without laying out the ListView.
        assertEquals(asList("条码号：ML001-0004", "排架号：TP312/4", "状态：在馆"),
                visibleTexts(copies.getAdapter().getView(0, null, copies)));
        assertEquals(asList("条码号：ML001-0005", "排架号：TP312/4", "状态：在借"),
                visibleTexts(copies.getAdapter().getView(1, null, copies)));

        // Tapping the library name on the copy screen opens that library's page, with the Library
        // bean passed as a serializable extra.
        tap(here, R.id.mTextView_library);
        Activity library = follow(here);
        assertEquals(BookLibraryDetailActivity.class, library.getClass());
        assertEquals("ML001", ((Library) library.getIntent().getSerializableExtra("library_bean")).libCode);
    }

    /** A copy of status 3 in the library chosen reads as lent. */
    @Test
    public void statusThreeIsLent() {
        // Started without a search, the screen gets its book id and library code only from these
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailTempActivity.class)
                .putExtra("id", "2").putExtra("check_library_from_bookdetail", "0")
                .putExtra("isHomepage", 100).putExtra("library_number", "ML001");
        Activity detail = Robolectric.buildActivity(BookDetailTempActivity.class, intent).setup().get();
        await("copy", () -> screen(detail).contains("条码号：ML001-0003"));
        // The status line and the count line both show the copy as on loan, with no count in the
        // library.
        assertTrue(screen(detail), screen(detail).contains("状态：在借, 1册 在借"));
    }
}
