/*
 * Drives the self-borrow screen under Robolectric. The test logs in, opens the borrow screen and
 * follows its scanner button to the scanner activity. It scans a reader card, then book barcodes,
 * then checks the totals the borrow screen shows once the scanner closes. Confirming must raise a
 * CustomDialog whose text starts with 借书成功！, and the book must then appear in the first row of the
 * list that open(main, 0) starts. Each answer is awaited by its visible text instead of being read
 * right after the click.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.AppTestSupport.follow;
import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.open;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.row;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static com.cynorix.cloudlibrary.ui.activity.ForGetPasswordActivityTest.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Self-borrow: reader card and barcodes on the scanner, quota and deposit, the loan in 当前借阅. */
@RunWith(RobolectricTestRunner.class)
public class MyCountBorrowBookBySelfActivityTest extends AppTestSupport {

    /**
     * Types the code, pauses, then presses OK and waits until the expected answer is on the
     * scanner screen; a caller whose expected text never appears fails inside await.
     */
    private static void scan(Activity scanner, String code, String answer) {
        type(scanner, R.id.scanner_code, code);
        pause();
        scanner.findViewById(R.id.scanner_ok).performClick();
        await(answer, () -> shows(scanner, answer));
    }

    @Test
    public void scannedBooksAreBorrowedAndAnUnknownBarcodeFails() {
        Activity main = loggedIn(ID1, "123456");
        Activity borrow = Robolectric.buildActivity(MyCountBorrowBookBySelfActivity.class).setup().get();
        pause();
        borrow.findViewById(R.id.scanner_imgbtn).performClick();
        Activity scanner = follow(borrow);
        // The reader card comes first, and the scanner's answer asks for a book barcode, so book
        // scans below are only valid after this step.
        scan(scanner, ID1, "请扫描图书条码");
        // There is no pause or await between the two clicks, so the repeat lands before the first
        // answer; the totals below still count 借书数量：1本.
        for (int i = 0; i < 2; i++) { // read again before the first answer: one book
            type(scanner, R.id.scanner_code, "CD001-0003");
            scanner.findViewById(R.id.scanner_ok).performClick();
        }
        await("已添加：代码大全", () -> shows(scanner, "已添加：代码大全"));
        // An unknown barcode is answered with an error and adds nothing, so the count stays at one
        // book worth 128.00.
        scan(scanner, "CD009-9999", "CD009-9999 条码错误");
        // Finishing the scanner returns control to the borrow screen, whose decor view is read
        // next.
        scanner.finish();
        List<String> texts = visibleTexts(borrow.getWindow().getDecorView());
        // Quota 2, debt 0.00 and deposit 0.00 sit beside the single scanned line, whose price
        // ￥128.00 matches 图书总额：128.00元.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("可借数量：2本", "欠款：0.00元",
                "代码大全  CD001-0003  ￥128.00", "借书数量：1本", "图书总额：128.00元", "押金：0.00元")));

        pause();
        borrow.findViewById(R.id.buttonConfirm).performClick();
        // The dialog is found among every dialog Robolectric has shown, filtered to a showing
        // CustomDialog by its dialog_text prefix.
        await("borrowed", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomDialog && d.isShowing()
                && ((TextView) d.findViewById(R.id.dialog_text)).getText().toString().startsWith("借书成功！")));
        Activity lending = open(main, 0);
        await("the loan in 当前借阅", () -> row(lending, 0) != null && visibleTexts(row(lending, 0)).contains("代码大全"));
    }
}
