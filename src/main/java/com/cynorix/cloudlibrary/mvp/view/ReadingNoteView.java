/*
 * Contract for writing and viewing one reading note: the screen supplies ID card, note id, book
 * name, book id, share flag and text, and receives save results or a found note.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;

public interface ReadingNoteView extends BaseView {

    String getIdCard();

    int getId();

    String getBookName();

    String getBookId();

    boolean isShareReadingNotes();

    String getWriteNoteContent();

    void saveReadingNoteSuccess();

    void saveReadingNoteFailure();

    void findReadingNoteInfo(ReadingNotes info);

    void findReadingNoteNoData();

    void showProgressDialogForFindReadingNote();
}
