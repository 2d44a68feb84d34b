/*
 * Receives a page of book results with its index, the page count and a first-page flag, or no-data
 * and network-failure callbacks.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;

import java.util.List;

public interface SearchBookView extends BaseView {

    void getBookList(List<BookListInfo> bookList, int pageIndex, int pagesNumber, boolean isFirstPage);

    void getSearchBookNoData();

    void netLoadingFailure();

}
