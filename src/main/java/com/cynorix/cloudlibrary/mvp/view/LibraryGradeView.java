/*
 * Receives library grades as CityArea entries, with separate no-data, loading-failure and
 * network-failure callbacks, and no BaseView progress methods.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;

import java.util.List;

public interface LibraryGradeView {

    void setLibraryGradeList(List<CityArea> libraryList);

    void setLibraryGradeListNoData();

    void onLoadingFailure();

    void netLoadingFailure();

}
