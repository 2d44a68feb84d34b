/*
 * Covers two flows: saving a reading note, which ends in success or failure, and finding one,
 * which has its own start callback plus result and no-data callbacks.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;

/**
 * 阅读笔记保存回调接口
 */
public interface ReadingNoteListener extends BaseListener {

    void saveReadubgNoteSuccess();

    void saveReadubgNoteFailure();

    void onBeforeForFindReadingNote();

    void findReadingNoteInfo(ReadingNotes bean);

    void findReadingNoteNoData();
}
