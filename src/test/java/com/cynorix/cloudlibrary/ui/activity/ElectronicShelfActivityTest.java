/*
 * Drives the app under Robolectric to check the e-book shelf. The first test logs in from the my
 * tab and opens two e-books in the reader, which puts them on the shelf. It then reads one from
 * the shelf and deletes all of them in delete mode, checking that the database holds none for the
 * user. The second test fills the shelf database directly and checks that back leaves delete mode
 * before closing the screen, and that select all resets on each entry.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.launch;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.db.EBookshelfDatabase;
import com.cynorix.cloudlibrary.mvp.bean.EbookSelf;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The e-book shelf of the my tab: the books read, reading one, delete mode. */
@RunWith(RobolectricTestRunner.class)
public class ElectronicShelfActivityTest extends AppTestSupport {

    /** Opens e-book `row` of the home grid's e-book list in the reader. */
    private static void read(Activity main, int row) {
        // Each follow takes the activity started by the previous tap, so these steps must run in
        // this order.
        tap(list(main), 3);
        Activity eBooks = follow(main);
        tap(rowsShown(eBooks, 6), row);
        Activity detail = follow(eBooks);
        // "start reading" opens the reader only once the detail has loaded (the intent's copy shows at once)
        await("detail", () -> ReflectionHelpers.getField(detail, "mEbookBean") != null);
        tap(detail, R.id.lin_start_reading);
        Activity reader = follow(detail);
        // Waits until the reader shows a chapter heading, so the book is open before the caller
        // goes on.
        await("reading", () -> screen(reader).contains("第一章"));
    }

    private static List<String> titles(RecyclerView shelf) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shelf.getAdapter().getItemCount(); i++) {
            titles.add(visibleTexts(row(shelf, i)).get(0));
        }
        // The titles are sorted because the test does not fix the shelf's order, so only the set
        // of titles is compared.
        Collections.sort(titles);
        return titles;
    }

    private static List<Boolean> checked(RecyclerView shelf) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < shelf.getAdapter().getItemCount(); i++) {
            CheckBox box = (CheckBox) row(shelf, i).findViewById(R.id.item_book_check);
            // A hidden box counts as unchecked, so outside delete mode every entry is false.
            checked.add(box.getVisibility() == View.VISIBLE && box.isChecked());
        }
        return checked;
    }

    private static View header(Activity shelf, int id) {
        // The shelf's header buttons live in the action bar's custom view, not in the activity's
        // layout.
        return ((AppCompatActivity) shelf).getSupportActionBar().getCustomView().findViewById(id);
    }

    /** Login first; the two e-books read are on the shelf; a tap reads one; long press, select all, delete empties it. */
    @Test
    public void shelfOfTheBooksRead() {
        Activity main = launch();
        tap(main, R.id.tabbutton_my);
        // After the my tab is tapped, fragment 2 is the one whose list is used here.
        RecyclerView myRows = (RecyclerView) ((AppCompatActivity) main).getSupportFragmentManager().getFragments().get(2)
                .getView().findViewById(R.id.recycler_view_home);
        // Before login, row 2 leads to the screen that logIn completes.
        tap(myRows, 2);
        logIn(follow(main));
        // Reading books 0 and 2 is what puts them on the shelf, giving the two titles checked
        // below.
        read(main, 0);
        read(main, 2);
        // The same row, now tapped while logged in, opens the shelf.
        tap(myRows, 2);
        Activity shelf = follow(main);
        assertEquals(ElectronicShelfActivity.class, shelf.getClass());
        RecyclerView grid = list(shelf);
        assertEquals(asList("巴蜀史话", "春江花月夜"), titles(grid));

        // The row holding this title is looked up first because the order is not fixed.
        int spring = visibleTexts(row(grid, 0)).contains("春江花月夜") ? 0 : 1;
        tap(grid, spring);
        Activity reader = follow(shelf);
        await("reading", () -> screen(reader).contains("春江潮水连海平，海上明月共潮生。"));

        // A long press enters delete mode, which swaps in the header with select all and done.
        row(grid, 0).performLongClick();
        assertEquals(asList("全选", "电子书架", "完成"), visibleTexts(header(shelf, R.id.include_header_layout)));
        tap(header(shelf, R.id.head_txt));
        assertEquals(asList(true, true), checked(grid));
        tap(shelf, R.id.buttonDelete);
        assertTrue(screen(shelf).contains("暂无数据"));
        // The delete also reaches the database, not only the screen.
        assertTrue(new EBookshelfDatabase(shelf).queryAllEbookSelfByUserCardId(LoginHelper.getIdCard()).isEmpty());
    }

    /** BACK in delete mode only leaves it; select all starts afresh each time delete mode is entered. */
    @Test
    public void deleteModeBackAndSelectAll() {
        // Two entries are stored under the current card id, so the shelf starts with two books
        // without opening the reader.
        for (int id = 1; id <= 2; id++) {
            EbookSelf book = new EbookSelf();
            book.ebookId = id;
            book.ebookName = "书" + id;
            book.userCardId = LoginHelper.getIdCard();
            new EBookshelfDatabase(RuntimeEnvironment.getApplication()).insert(book);
        }
        Activity shelf = Robolectric.buildActivity(ElectronicShelfActivity.class).setup().get();
        RecyclerView grid = list(shelf);
        row(grid, 0).performLongClick();
        tap(header(shelf, R.id.head_txt));
        // If select all kept its state across entries, the second tap would uncheck both, so the
        // true, true result shows it starts afresh.
        tap(header(shelf, R.id.head_txt_confirm));
        row(grid, 0).performLongClick();
        tap(header(shelf, R.id.head_txt));
        assertEquals(asList(true, true), checked(grid));

        // The first back only leaves delete mode: the screen stays open, the boxes are hidden and
        // the delete button is gone.
        back(shelf);
        assertFalse(shelf.isFinishing());
        assertEquals(asList(false, false), checked(grid));
        assertEquals(View.GONE, shelf.findViewById(R.id.buttonDelete).getVisibility());
        // With delete mode already closed, the second back finishes the screen.
        back(shelf);
        assertTrue(shelf.isFinishing());
    }
}
