/*
 * Delivers reading notes with a total count, with separate callbacks for no data and for failure.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;

import java.util.List;

public interface ReadNoteListListener extends BaseListener {
    void setReadingNotesList(List<ReadingNotes> lists, int totalCount);

    void setReadingNotesNoData();

    void setReadingNotesFailure();
}
