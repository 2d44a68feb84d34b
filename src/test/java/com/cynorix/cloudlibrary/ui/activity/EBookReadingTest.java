/*
 * Reads an e-book from start to end of a session. The path runs from the main grid to the e-book
 * list and the 巴蜀史话 detail, where 开始阅读 first demands a login and then opens the reader. The reader
 * moves between chapters, adds a bookmark, jumps through its contents screen and back to the
 * bookmark, and deletes it. The contents and bookmark pages are separate activities whose results
 * answer feeds back to the reader by hand. bookmarks switches that page to its bookmark tab and
 * returns the list inside it.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.ytsg.epub.books.page_turner_reader.ReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Reading an e-book: the detail's "开始阅读", login first, then the reader with its contents and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class EBookReadingTest extends AppTestSupport {

    /** The contents or bookmark page picked: the reader gets its answer. */
    private static void answer(Activity reader, Activity directory) {
        // The page must have finished after the pick, or it set no result; its result code and
        // intent are then handed to the reader.
        assertTrue(directory.isFinishing());
        shadowOf(reader).receiveResult(directory.getIntent(), shadowOf(directory).getResultCode(),
                shadowOf(directory).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView bookmarks(Activity directory) {
        // Tapping the bookmark tab comes first so that the second support fragment, taken here as
        // the bookmark page, has its view and list.
        tap(directory, R.id.ebook_mark);
        return (RecyclerView) ((AppCompatActivity) directory).getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.recycler_view_home);
    }

    /** Logged out the detail asks for login; then chapters, a bookmark, a chapter from the contents, the bookmark, its deletion. */
    @Test
    public void readWithContentsAndBookmarks() {
        Activity main = launch();
        tap(list(main), 3);
        Activity eBooks = follow(main);
        // Row 2 of the six-row list is 巴蜀史话 by 刘川, the book whose chapters follow.
        tap(rowsShown(eBooks, 6), 2);
        Activity detail = follow(eBooks);
        await("detail", () -> screen(detail).contains("作者：刘川"));
        tap(detail, R.id.lin_start_reading);
        // Logged out, the tap opens the login screen instead of the reader; after logIn the same
        // tap opens ReadingActivity.
        Activity login = follow(detail);
        assertEquals(LoginActivity.class, login.getClass());
        logIn(login);
        tap(detail, R.id.lin_start_reading);
        Activity reader = follow(detail);
        assertEquals(ReadingActivity.class, reader.getClass());
        await("chapter 1", () -> screen(reader).contains("古蜀国的传说与遗址。"));

        // The next-chapter button moves from chapter one to chapter two, and the bookmark is set
        // on that second chapter.
        tap(reader, R.id.reader_next);
        assertTrue(screen(reader).contains("蜀汉在成都建都。"));
        tap(reader, R.id.reader_mark);
        assertEquals("书签已添加", ShadowToast.getTextOfLatestToast());

        tap(reader, R.id.reader_directory);
        Activity contents = follow(reader);
        assertEquals(EBookDirectoryActivity.class, contents.getClass());
        ListView toc = (ListView) contents.findViewById(R.id.toc_view);
        assertEquals(3, toc.getAdapter().getCount());
        // Tapping entry 2's title picks the third and last chapter; answer then passes that choice
        // back to the reader.
        tap(toc.getAdapter().getView(2, null, toc).findViewById(R.id.toc_title));
        answer(reader, contents);
        assertTrue(screen(reader).contains("近代四川的变迁。"));

        tap(reader, R.id.reader_directory);
        Activity marks = follow(reader);
        RecyclerView list = bookmarks(marks);
        // The first two texts of the bookmark row are the book title and a percentage; 33% belongs
        // to the bookmark set on chapter two.
        assertEquals(asList("巴蜀史话", "33%"), visibleTexts(row(list, 0)).subList(0, 2));
        tap(list, 0);
        answer(reader, marks);
        // Picking the bookmark takes the reader back from chapter three to the marked second
        // chapter.
        assertTrue(screen(reader).contains("蜀汉在成都建都。"));

        tap(reader, R.id.reader_directory);
        RecyclerView again = bookmarks(follow(reader));
        // A long press asks for confirmation in a dialog instead of deleting at once; only the OK
        // tap empties the list.
        row(again, 0).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("是否删除书签？"));
        tap(ask.findViewById(R.id.dialog_ok));
        assertEquals(0, again.getAdapter().getItemCount());
    }
}
