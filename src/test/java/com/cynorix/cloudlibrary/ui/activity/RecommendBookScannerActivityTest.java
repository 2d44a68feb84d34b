/*
 * Checks recommending a new book by scan. RecommendBookScannerActivity is started with two count
 * extras, and its header must show both. A rejected code answers at once. An unknown ISBN shows a
 * not-found message and scanning continues, while a known one starts
 * RecommendNewBookDetailActivity and finishes the scanner. On the detail, the first confirm tap
 * leads to login. After logIn, a second tap shows a dialog carrying the ISBN, and confirming it
 * must report 推荐成功，已推荐1本.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.ui.activity.BookScreens.*;
import static com.cynorix.cloudlibrary.ui.activity.ScannerISBNActivityTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scanning a new book to recommend: its detail, then 推荐图书 (after login) with the count of books recommended. */
@RunWith(RobolectricTestRunner.class)
public class RecommendBookScannerActivityTest extends AppTestSupport {

    @Test
    public void scanDetailAndRecommend() throws Exception {
        // mRecommendBookSum 2 becomes 已推荐2本 and mCanRecommendBookSum 5 becomes 还可推荐5本 in the
        // header checked next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendBookScannerActivity.class)
                .putExtra("mCanRecommendBookSum", 5).putExtra("mRecommendBookSum", 2);
        Activity scanner = Robolectric.buildActivity(RecommendBookScannerActivity.class, intent).setup().get();
        assertTrue(screen(scanner), screen(scanner).contains("扫描新书, 已推荐2本, 还可推荐5本"));
        scan(scanner, "6901234567892");
        // Asserted without await: this rejection is already on screen when scan returns.
        assertTrue(screen(scanner), screen(scanner).contains("ISBN号错误！"));
        scan(scanner, "9780000000002"); // an ISBN the library doesn't know; scanning goes on
        await("not found", () -> screen(scanner).contains("暂无此书资料!"));

        scan(scanner, "9787506365000");
        // A found book leaves the scanner, so the wait is on a started activity rather than on
        // screen text.
        await("book found", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        Activity detail = follow(scanner);
        assertTrue(scanner.isFinishing());
        await("detail", () -> screen(detail).contains("活着, 作者：余华"));
        assertTrue(screen(detail), screen(detail).contains("内容简介, 余华，浙江海盐人，作家。 福贵的一生。, 目录, 第一章 第二章"));

        // Not yet logged in, so this tap starts a login screen instead of the dialog.
        tap(((RecommendNewBookDetailActivity) detail).mTextViewConfirm);
        logIn(follow(detail));
        tap(((RecommendNewBookDetailActivity) detail).mTextViewConfirm);
        // The dialog is a DialogFragment looked up through the detail's fragment manager; its view
        // holds the ISBN, confirm button and message.
        View dialog = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("")).getView();
        assertEquals("9787506365000", String.valueOf(((TextView) dialog.findViewById(R.id.dialog_isbn)).getText()));
        tap(dialog.findViewById(R.id.dialog_confirm));
        TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
        // The message is replaced after confirming, so it is polled until the success text
        // appears.
        await("recommended", () -> "推荐成功，已推荐1本".equals(String.valueOf(message.getText())));
    }
}
