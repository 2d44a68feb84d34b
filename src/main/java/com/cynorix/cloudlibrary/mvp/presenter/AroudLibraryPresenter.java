/*
 * Chooses between a nearby-library search and a search of all libraries in a region, and shows the
 * results on a SearchLibraryView. The nearby path goes to AroudLibraryModelImpl, and the region
 * and paged paths go to SearchLibraryModelImpl. Both report back through this class as their
 * SearchLibraryListener, which sorts the list and drives the progress dialog and the failure
 * views.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.listeners.SearchLibraryListener;
import com.cynorix.cloudlibrary.mvp.model.AroudLibraryModelImpl;
import com.cynorix.cloudlibrary.mvp.model.SearchLibraryModelImpl;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryView;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 周边图书馆逻辑判断
 *
 */
public class AroudLibraryPresenter implements SearchLibraryListener {

    private SearchLibraryView mSearchLibraryView;
    private AroudLibraryModelImpl mAroudLibraryModelImpl;
    private SearchLibraryModelImpl mSearchLibraryModel;


    public AroudLibraryPresenter(SearchLibraryView mSearchLibraryView) {
        super();
        this.mSearchLibraryView = mSearchLibraryView;
        mAroudLibraryModelImpl = new AroudLibraryModelImpl();
        mSearchLibraryModel = new SearchLibraryModelImpl();
    }

    /**
     * With isLoadAll false, sends the located city and coordinates plus area and range to the
     * nearby model. With it true, asks the library search for page 1 of the region chosen below.
     */
    public void startLoadingAroundLibrary2(String range, String area, boolean isLoadAll, String city) {
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.clear();
        if (!isLoadAll) {
            //周边图书馆
            parameterMap.put("city", LocationHelper.getLocationCity());
            parameterMap.put("lngLat", LocationHelper.getLatLng());
            parameterMap.put("area", area);
            parameterMap.put("range", range);
            mAroudLibraryModelImpl.startSearchLibrary(parameterMap, this);
        } else {
            parameterMap.put("lngLat", LocationHelper.getLatLng());
            parameterMap.put("pageNum", String.valueOf(1));
            // The region is chosen in this order: a non-empty area, then a non-empty city
            // argument, then the located city, and if that is empty too, a fixed default city. For
            // example, an empty area with city "X" sends city X.
            if (!TextUtils.isEmpty(area)) {
                parameterMap.put("area", area);
            } else if (!TextUtils.isEmpty(city)) {
                parameterMap.put("city", city);
            } else {
                //地区
                String newCity = LocationHelper.getLocationCity();
                if (TextUtils.isEmpty(newCity)) {
                    newCity = "绵阳市";
                }
                parameterMap.put("city", newCity);
            }
            // Province is sent on this path whatever region was chosen.
            parameterMap.put("province", LocationHelper.getLocationProvice());
            mSearchLibraryModel.startSearchLibrary(parameterMap, this);
        }
    }

    /**
     * 开始请求数据
     */
    public void startLoadingAroundLibrary(int pageNum) {
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.clear();
        parameterMap.put("pageNum", String.valueOf(pageNum));
        parameterMap.put("lngLat", LocationHelper.getLatLng());
        mSearchLibraryModel.startSearchLibrary(parameterMap, this);


    }

    @Override
    public void setSearchLibraryData(List<Library> mLibraryList, int totalCount) {
        // Sorts the model's list in place by Library's own ordering before it reaches the view.
        Collections.sort(mLibraryList);
        if (mLibraryList.size() > 0) {
            mSearchLibraryView.getSearchLibraryData(mLibraryList, totalCount);
        }
    }

    @Override
    public void setSearchLibraryNoData() {
        mSearchLibraryView.getSearchLibraryNoData();
    }

    @Override
    public void onBefore() {
        mSearchLibraryView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mSearchLibraryView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        // Network errors close the dialog and show the network-failure view. onLoadingFailure
        // shows only the loading-failure view.
        mSearchLibraryView.dismissProgressDialog();
        mSearchLibraryView.netLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
        mSearchLibraryView.onLoadingFailure();
    }
}
