/*
 * Receives a list of selectable libraries; it stands outside BaseView, so it has its own no-data,
 * loading-failure and network-failure callbacks.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;

import java.util.List;

public interface LibraryCategoryView {

    void getChooseLibraryList(List<ChooseLibraryBean> libraryList);

    void getChooseLibraryListNoData();

    void onLoadingFailure();

    void netLoadingFailure();

}
