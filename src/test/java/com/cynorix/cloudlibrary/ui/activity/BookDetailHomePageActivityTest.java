/*
 * Starts the paper-book detail screen directly with an intent carrying a book bean, an id and a
 * library code, then walks it as a user would through the BookScreens helpers. The path runs from
 * the libraries list to one library's copy screen, then to its full copy list and the recommend
 * dialog. Loaded content appears asynchronously, so each check of it waits with await before
 * asserting. The copy screen is itself a BookDetailHomePageActivity, so its confirm button is
 * reached through a cast, and recommending needs a login between the first and second tap.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other version's paper-book detail: the libraries holding it, one library's copy, its copies, 推荐图书. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailHomePageActivityTest extends AppTestSupport {

    /** Started as ScannerISBN starts it: 所在馆 list → ML001's copy → 查看全部 → 推荐图书 asks for login, then recommends. */
    @Test
    public void copyAtLibraryCopiesAndRecommend() {
        BookListInfo book = new BookListInfo("路遥", "平凡的世界");
        // The same ISBN is expected later in the recommend dialog's ISBN field.
        book.isbn = "9787530212001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailHomePageActivity.class)
                .putExtra("id", "1").putExtra("book_bean", book).putExtra("library_number", "ML001");
        // setup() drives the activity through its lifecycle to resumed, so its loads start here.
        Activity detail = Robolectric.buildActivity(BookDetailHomePageActivity.class, intent).setup().get();
        await("libraries", () -> list(detail).getAdapter().getItemCount() == 2);
        assertTrue(screen(detail), screen(detail).contains("平凡的世界, 作者：路遥"));
        // After this tap the same list is read again, each row's texts joined into one string with
        // runs of blanks made one space.
        tap(detail, R.id.mTextView_library);
        assertEquals("[绵阳市图书馆 ML001 绵阳市涪城区临园路东段 1册 在馆 1册 在借, 游仙区图书馆 ML002 绵阳市游仙区沈家坝 1册 在馆]",
                rows(list(detail)).toString());

        tap(list(detail), 0);
        // follow returns the screen the row tap started; it shows ML001 because that code came in
        // the intent.
        Activity copy = follow(detail);
        await("copy", () -> screen(copy).contains("条码号 ML001-0001"));
        assertTrue(screen(copy), screen(copy).contains("排架号 I247/1, 在馆, 需押金, 索书号 I247.57/L96, 1册 在馆 1册 在借, 查看全部"));
        assertTrue(screen(copy), screen(copy).contains("ML001 绵阳市图书馆"));
        tap(copy, R.id.library_booklist_checkall);
        ListView copies = (ListView) copy.findViewById(R.id.mCustomListView);
        // The adapter is null until the copies arrive, so the wait checks for null before
        // counting.
        await("copies", () -> copies.getAdapter() != null && copies.getAdapter().getCount() == 2);
        assertEquals(View.GONE, copy.findViewById(R.id.library_layout).getVisibility());
        assertTrue(screen(copy), screen(copy).contains("内容简介, 路遥，陕西清涧人，当代作家。 黄土高原上孙少安、孙少平兄弟的奋斗故事。, 目录"));

        // Logged out, this first tap opens the login screen; logIn waits for it to finish, and
        // only the second tap shows the recommend dialog.
        tap(((BookDetailHomePageActivity) copy).mTextViewConfirm);
        logIn(follow(copy));
        tap(((BookDetailHomePageActivity) copy).mTextViewConfirm);
        // The dialog fragment is found through the plain fragment manager, and its view is kept
        // for the ISBN check and the confirm tap.
        View dialog = ((DialogFragment) copy.getFragmentManager().findFragmentByTag("")).getView();
        assertEquals("9787530212001", String.valueOf(((android.widget.TextView) dialog.findViewById(R.id.dialog_isbn)).getText()));
        tap(dialog.findViewById(R.id.dialog_confirm));
        await("recommended", () -> String.valueOf(((android.widget.TextView) dialog.findViewById(R.id.dialog_message)).getText())
                .equals("推荐成功，已推荐1本"));
    }
}
