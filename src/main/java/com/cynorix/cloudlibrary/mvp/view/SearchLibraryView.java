/*
 * Receives a page of libraries with its index, or a no-data or network-failure callback.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.Library;

import java.util.List;

public interface SearchLibraryView extends BaseView {

    void getSearchLibraryData(List<Library> libraryList, int pageIndex);

    void getSearchLibraryNoData();

    void netLoadingFailure();

}
