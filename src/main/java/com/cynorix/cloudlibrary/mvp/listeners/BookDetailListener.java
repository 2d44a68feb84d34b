/*
 * Receives book detail results: the detail request ends in setBookDeatail or its no-data variant,
 * and the same-book library list has its own data, error and no-data callbacks.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.BookDetail;

import java.util.List;

/**
 * 图书详情请求回调接口
 */
public interface BookDetailListener extends BaseListener {

    void setBookDeatail(BookDetail bean);

    void setBookDeatailNoData();

    void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> list);

    void setBookDetailAllSameBookListError();

    void setBookDetailAllSameBookListNoData();
}
