/*
 * Receives recommended book lists with a first-page flag, plus network-failure and no-data
 * callbacks; the no-data callback also takes the flag.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;

import java.util.List;

public interface TabBookView extends BaseView {

    void getRecommendBookList(List<RecommendBookList> bookList, boolean isFirstPage);

    void getRecommendBookListNoData(boolean isFirstPage);

    void netLoadingFailure();

}
