/*
 * Receives pages of reading notes with a first-page flag and index, plus no-data and failure
 * callbacks, and supplies an ID card string.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;

import java.util.List;

public interface ReadNoteListView extends BaseView {
    void setReadingNotesList(List<ReadingNotes> notesList, boolean isFirstPage, int pageIndex);

    void setReadingNotesNoData();

    void setReadingNotesFailure();

    String getIdCard();
}
