/*
 * Delivers book search results with the total count, the page index and a load-more flag, or
 * signals that there is no data.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;

import java.util.List;

/**
 * 搜索图书请求回调接口
 */
public interface SearchBookListener extends BaseListener {

    void setSearchBookData(List<BookListInfo> mBookList, int totalCount, int pageIndex, boolean isLoadMore);

    void setSearchBookNoData();
}
