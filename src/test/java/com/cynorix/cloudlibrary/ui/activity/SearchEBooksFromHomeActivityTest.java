/*
 * Follows one e-book from the home search screen to the page reader. The screen starts on a query
 * with no match, searches again, and opens the only result's detail. That detail lists the
 * libraries holding the book; one library's copy is then opened and read. Every screen after the
 * first is picked up with follow() from the screen that started it.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.ytsg.epub.books.page_turner_reader.ReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E-book search from home → e-book detail with the libraries holding it → one library's copy → the reader. */
@RunWith(RobolectricTestRunner.class)
public class SearchEBooksFromHomeActivityTest extends AppTestSupport {

    @Test
    public void searchDetailLibraryAndRead() {
        // The query comes in as the "search_content" extra; this one matches nothing, so the empty
        // text shows first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEBooksFromHomeActivity.class)
                .putExtra("search_content", "没有这本书");
        Activity search = Robolectric.buildActivity(SearchEBooksFromHomeActivity.class, intent).setup().get();
        await("nothing found", () -> screen(search).contains("暂无数据"));
        search(search, "春江");
        // One match plus the footer makes two rows; the first row is the book.
        tap(rowsShown(search, 2), 0);

        Activity detail = follow(search);
        // The holding libraries load after the detail opens; exactly one library holds this book.
        await("holders", () -> list(detail).getAdapter().getItemCount() == 1);
        assertTrue(screen(detail), screen(detail).contains("春江花月夜, 作者：张若虚"));
        assertEquals("[绵阳市图书馆 ML001 绵阳市涪城区临园路东段]", rows(list(detail)).toString());
        tap(list(detail), 0);

        Activity copy = follow(detail);
        assertTrue(screen(copy), screen(copy).contains("ML001 绵阳市图书馆"));
        // Starting to read opens the reader, which loads the first chapter asynchronously.
        tap(copy, R.id.lin_start_reading);
        Activity reader = follow(copy);
        assertEquals(ReadingActivity.class, reader.getClass());
        await("chapter 1", () -> screen(reader).contains("春江潮水连海平，海上明月共潮生。"));
    }
}
