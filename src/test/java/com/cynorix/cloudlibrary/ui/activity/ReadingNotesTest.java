/*
 * Follows one reading note through the screens that show it: written from a current loan's row,
 * and shown with today's date in the loan's detail. It is then edited from that detail and listed
 * on the notes tab, from which a note reopens its loan. A second test opens a note that already
 * exists from a history row and checks that saving replaces it. A third shows the empty notes
 * list. Each test gets its own server, so notes saved in one test are not seen by the next.
 */
package com.cynorix.cloudlibrary.ui.activity;

import static com.cynorix.cloudlibrary.AppTestSupport.await;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.ID1;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.back;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.loggedIn;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.open;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.pause;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.row;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.shows;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.tap;
import static com.cynorix.cloudlibrary.ui.activity.AccountSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Reading notes: written on a loan, edited from its detail, listed on the my tab. */
@RunWith(RobolectricTestRunner.class)
public class ReadingNotesTest {

    @Before
    public void startServer() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer();
    }

    /**
     * Set once when the class loads, in the same yyyyMMdd form the screens use as the prefix of a
     * note.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    private static EditText content(Activity notes) {
        return (EditText) notes.findViewById(R.id.reading_notes_content);
    }

    private static void save(Activity notes) {
        pause();
        ((BaseActivity) notes).mTextViewConfirm.performClick();
    }

    @Test
    public void writeThenEditALoansNoteAndOpenItFromTheNotesList() {
        Activity main = loggedIn(ID1, "123456");
        Activity loans = open(main, 0);
        await("loans", () -> row(loans, 0) != null);
        Activity notes = tap(loans, row(loans, 0).findViewById(R.id.mWriteNoteLayout));
        // A loan without a note opens an empty editor.
        assertEquals("", content(notes).getText().toString());
        save(notes);
        // Runs the pending main-looper work so the toast for the empty save exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        content(notes).setText("少平的奋斗让人感动。");
        save(notes);
        // A saved note closes the editor, and a success toast follows.
        await("saved", notes::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        back(loans);
        Activity detail = tap(loans, row(loans, 0).findViewById(R.id.mycurrentlending_layout));
        // The detail lists the note as date, full-width colon, then text.
        await("note in detail", () -> shows(detail, TODAY + "：少平的奋斗让人感动。"));
        Activity edit = tap(detail, detail.findViewById(R.id.mWriteNoteLayout));
        // Opening the editor from the detail loads the saved text instead of an empty field.
        assertEquals("少平的奋斗让人感动。", content(edit).getText().toString());
        content(edit).setText("第二遍读，更喜欢润叶。");
        save(edit);
        await("edited", edit::isFinishing);
        back(detail);
        await("edited note in detail", () -> shows(detail, TODAY + "：第二遍读，更喜欢润叶。"));

        back(main);
        Activity list = open(main, 3);
        await("notes", () -> row(list, 1) != null);
        // Two notes, an older one on another book and the edited one, followed by the footer and
        // the screen title. The list shows a single note per loan, with the edited text.
        assertEquals("[" + LocalDate.now().minusDays(75).format(DateTimeFormatter.BASIC_ISO_DATE) + "《Java编程思想》, 讲对象的章节写得很清楚。, "
                + TODAY + "《平凡的世界》, 第二遍读，更喜欢润叶。, 没有更多了, 读书笔记]", texts(list).toString());
        // Tapping a note opens the detail of its loan; the current loan still shows 20 days left.
        Activity opened = tap(list, row(list, 1));
        await("loan of the note", () -> shows(opened, "类别：文学"));
        assertTrue(texts(opened).toString(), shows(opened, "余20天") && shows(opened, TODAY + "：第二遍读，更喜欢润叶。"));
    }

    @Test
    public void aLoansExistingNoteIsLoadedAndEditedNotDoubled() {
        Activity main = loggedIn(ID1, "123456");
        Activity history = open(main, 1);
        await("history", () -> row(history, 0) != null);
        Activity notes = tap(history, row(history, 0).findViewById(R.id.mWriteNoteLayout));
        // The existing note loads asynchronously, so the test waits for the field to be filled.
        await("note found", () -> content(notes).getText().length() > 0);
        assertEquals("讲对象的章节写得很清楚。", content(notes).getText().toString());
        content(notes).setText("讲对象和接口的章节写得很清楚。");
        save(notes);
        await("saved", notes::isFinishing);

        back(main);
        Activity list = open(main, 3);
        await("notes", () -> row(list, 0) != null);
        assertTrue(shows(list, "讲对象和接口的章节写得很清楚。"));
        assertFalse(shows(list, "讲对象的章节写得很清楚。"));
        // Row 0 is the note and row 1 the footer; a row 2 would mean the edit was saved as a
        // second note.
        assertEquals("one note and the footer", null, row(list, 2));
    }

    @Test
    public void aBorrowerWithoutNotesSeesTheEmptyList() {
        // This borrower has no notes, so the list shows its empty text.
        Activity main = loggedIn("510107198506152340", "654321");
        Activity list = open(main, 3);
        await("empty", () -> shows(list, "暂无阅读笔记记录"));
    }
}
