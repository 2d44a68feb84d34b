/*
 * Callbacks for borrowing records: a paged list with its first-page flag and index, one record's
 * detail or its reading note, and the outcomes of a praise action and a one-key borrow action.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;

import java.util.List;

public interface BorrowinfoView extends BaseView {

    void setBorrowInfoList(List<MyBorrowInfo> infoList, boolean isFirstPage, int pageIndex);

    void setBorrowInfoNoData();

    void setBorrowInfoDetailInfo(MyBorrowInfo info);

    void setBorrowInfoDetailInfoNodata();

    void setBorrowInfoDetailInfoForReadingNote(ReadingNotes note);

    void praiseSuccess();

    void NewErrorInfo();

    void OneKeyBorrowBookSuccess();
}
