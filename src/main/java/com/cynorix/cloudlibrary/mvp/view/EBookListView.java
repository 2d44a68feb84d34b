/*
 * Receives a paged e-book list with its page index and first-page flag, or one e-book's details,
 * each paired with a no-data callback.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.EbookBean;

import java.util.List;

public interface EBookListView extends BaseView {

    void setEBookData(List<EbookBean> bookList, int pageIndex, boolean isFirstPage);

    void setEBookNoData(boolean isFirstPage);

    void setEookDetails(EbookBean bookDetails);

    void setEBookDetailsNoData();

}
