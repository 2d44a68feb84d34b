/*
 * Contract for a book detail screen: it exposes getters for an ISBN and a library code, and
 * receives either one book's detail or a list of its library holdings, with separate no-data and
 * error callbacks.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.BookDetail;

import java.util.List;

public interface BookDetailView extends BaseView {

    void getBookDeatail(BookDetail bookDetail);

    void getBookDeatailNoData();

    String getBookIsbn();

    String getLibraryCode();

    void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> bookLibraryList);

    void setBookDetailAllSameBookListNoData();

    void setBookDetailAllSameBookListError();

}
