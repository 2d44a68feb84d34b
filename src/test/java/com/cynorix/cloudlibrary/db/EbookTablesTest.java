/*
 * Exercises the e-book shelf and bookmark tables through their helpers on Robolectric's
 * application context. Shelf rows for two users are read back per user, newest first, checked for
 * one book's presence and deleted by book id. Three marks on one book are read back per user and
 * book, then deleted by row id. Each test builds its own helper.
 */
package com.cynorix.cloudlibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynorix.cloudlibrary.mvp.bean.EbookMark;
import com.cynorix.cloudlibrary.mvp.bean.EbookSelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The e-book shelf and bookmark tables, as the shelf screen, the reader and the directory use them. */
@RunWith(RobolectricTestRunner.class)
public class EbookTablesTest {

    /**
     * Derives the name, cover and file path from the book id; for example, id 2 gives 书2,
     * covers/e2.png and /books/2.epub. Progress always starts at 0.
     */
    private static EbookSelf shelfRow(int ebookId, String user, String addTime) {
        EbookSelf row = new EbookSelf();
        row.ebookId = ebookId;
        row.ebookName = "书" + ebookId;
        row.ebookProgress = "0";
        row.addTime = addTime;
        row.userCardId = user;
        row.image = "covers/e" + ebookId + ".png";
        row.filePath = "/books/" + ebookId + ".epub";
        return row;
    }

    @Test
    public void shelfKeepsEachUsersBooksNewestFirstAndDeletesByEbookId() {
        EBookshelfDatabase shelf = new EBookshelfDatabase(RuntimeEnvironment.getApplication());
        shelf.insert(shelfRow(1, "A", "2026-01-01 10:00:00"));
        shelf.insert(shelfRow(2, "A", "2026-01-02 10:00:00"));
        shelf.insert(shelfRow(3, "B", "2026-01-03 10:00:00"));

        // User A's book 2 has the later addTime, so it is expected first in A's list, and B's book
        // 3 is excluded.
        List<EbookSelf> mine = shelf.queryAllEbookSelfByUserCardId("A");
        assertEquals(2, mine.size());
        assertEquals(2, mine.get(0).ebookId);
        assertEquals("/books/2.epub", mine.get(0).filePath);
        // Presence is checked per user: book 3 is on B's shelf only, so A's lookup for it is
        // false.
        assertTrue(shelf.ebookSelfByUserCardIdHasData("A", 1));
        assertFalse(shelf.ebookSelfByUserCardIdHasData("A", 3));

        // Deleting book id 1 removes A's older row and leaves B's book 3, which the two counts
        // below confirm.
        shelf.delete(1);
        assertEquals(1, shelf.queryAllEbookSelfByUserCardId("A").size());
        assertEquals(1, shelf.queryAllEbookSelfByUserCardId("B").size());
    }

    @Test
    public void bookmarksAreKeptPerUserAndBookAndDeletedByRowId() {
        EbookMarkDatabase marks = new EbookMarkDatabase(RuntimeEnvironment.getApplication());
        // User A is listed twice, so two identical marks are stored for A and one for B, all on
        // book 7.
        for (String user : new String[]{"A", "A", "B"}) {
            EbookMark mark = new EbookMark();
            mark.ebookId = 7;
            mark.ebookName = "书7";
            mark.ebookProgress = "2";
            mark.userCardId = user;
            marks.insert(mark);
        }
        List<EbookMark> mine = marks.queryAllEbookMarkByUserCardId("A", 7);
        assertEquals(2, mine.size());
        assertEquals("2", mine.get(0).ebookProgress);
        // A book with no marks for that user yields an empty list rather than null.
        assertTrue(marks.queryAllEbookMarkByUserCardId("A", 8).isEmpty());

        // The row id read back from the query selects a single mark, so one of A's two copies
        // remains and B's mark is untouched.
        marks.delete(mine.get(0).id);
        assertEquals(1, marks.queryAllEbookMarkByUserCardId("A", 7).size());
        assertEquals(1, marks.queryAllEbookMarkByUserCardId("B", 7).size());
    }
}
