package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.bean.Library;

import java.util.List;

/**
 * A list of libraries loaded page by page (nearby, superior or branch libraries).
 */
public interface LibraryListView2 {

    void showLoading();

    void hideLoading();

    void stopRefreshing();

    void showLibraries(List<Library> libraries, int totalCount);

    void showCityAreas(List<CityArea> areaList);

    void onNoData();

    void onNetworkFault();

    void onLoadFailed();

    /**
     * Called instead of onLoadFailed when a later page fails, so the rows already loaded can stay.
     */
    void onLoadMoreFailed();
}
