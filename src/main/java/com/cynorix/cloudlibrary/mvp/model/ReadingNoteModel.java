/*
 * Contract for saving a reading note, finding the note of one borrowed book, and loading a note
 * list; save and find share one listener type.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.ReadNoteListListener;
import com.cynorix.cloudlibrary.mvp.listeners.ReadingNoteListener;

public interface ReadingNoteModel {
    void startSaveReadingNote(ArrayMap<String, String> arrayMap, ReadingNoteListener mListener);

    void startSearchReadingNote(String borrowBookId, ReadingNoteListener mListener);

    void startLoadingReadingNotesList(ArrayMap<String,String> maps, ReadNoteListListener mListener);

}
