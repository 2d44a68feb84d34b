/*
 * Receives borrowing results: one borrow record, or the record with its reading note, success
 * signals for praise and one-key borrow, and a record list with a total count or a no-data signal.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;

import java.util.List;

/**
 * 加载书籍借阅信息请求回调接口
 */
public interface BorrowinfoListener extends BaseListener {
    void setBorrowInfoDetailInfo(MyBorrowInfo bean);

    void setBorrowInfoDetailInfoNodata();

    void setBorrowInfoDetailInfoForReadingNote(ReadingNotes bean);

    void praiseSuccess();

    void OneKeyBorrowBookSuccess();

    void setBorrowInfoList(List<MyBorrowInfo> myBorrowInfoList, int totalCount);

    void setBorrowInfoNoData();
}
