/*
 * Runs library searches: a keyword search near the user, paged by its own counter, and an advanced
 * search whose page number the caller supplies. Both kinds fill the one shared parameterMap and
 * send it through the same model. Results come back through the listener callbacks, are sorted and
 * passed to mSearchLibraryView.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.listeners.SearchLibraryListener;
import com.cynorix.cloudlibrary.mvp.model.SearchLibraryModelImpl;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryAdvancedView;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryView;

import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class SearchLibraryPresenter implements SearchLibraryListener {
    private SearchLibraryView mSearchLibraryView;
    private SearchLibraryAdvancedView mSearchLibraryAdvancedView;
    private SearchLibraryModelImpl mSearchLibraryModelImpl;
    /**
     * Starts at 0 until startSearchLibrary sets it to 1; the advanced search takes its page from
     * the caller and never changes this field.
     */
    private  int pageNum;
    private  ArrayMap<String,String> parameterMap = new ArrayMap<>();


    public SearchLibraryPresenter(SearchLibraryAdvancedView searchLibraryAdvancedView){
        this.mSearchLibraryAdvancedView=searchLibraryAdvancedView;
        mSearchLibraryModelImpl = new SearchLibraryModelImpl();
    }
    public SearchLibraryPresenter(SearchLibraryView searchLibraryView){
          this.mSearchLibraryView = searchLibraryView;
          mSearchLibraryModelImpl = new SearchLibraryModelImpl();
    }

    public void startSearchLibrary(String content){
        pageNum=1;
        prepareParameter(content);
        mSearchLibraryModelImpl.startSearchLibrary(parameterMap,this);
    }

    /**
     * Example: after startSearchLibrary (page 1), two calls here ask for pages 2 and 3 with the
     * same keyword.
     */
    public void loadmoreLibraryList(String content) {
        pageNum++;
        prepareParameter(content);
        mSearchLibraryModelImpl.startSearchLibrary(parameterMap, this);
    }

    /**
     * Writes the current pageNum, so callers must set pageNum first.
     */
    private void prepareParameter(String content) {
        parameterMap.clear();
        parameterMap.put("pageNum", String.valueOf(pageNum));
        parameterMap.put("keyword", content);
        // The user's position from LocationHelper goes with every search.
        parameterMap.put("lngLat", LocationHelper.getLatLng());
    }

    /**
     * Empty filters are left out, so only the criteria the user filled in are sent.
     */
    public void startSearchAdvancedLibrary(int pageNum, String libraryName, String libraryNumber, String areaName, String libraryTypeName) {

        parameterMap.clear();
        parameterMap.put("pageNum", String.valueOf(pageNum));
        if (!TextUtils.isEmpty(libraryName)) {
            parameterMap.put("name", libraryName);
        }
        if (!TextUtils.isEmpty(libraryNumber)) {
            parameterMap.put("hallCode", libraryNumber);
        }
        if (!TextUtils.isEmpty(areaName)) {
            parameterMap.put("area", areaName);
        }
        if (!TextUtils.isEmpty(libraryTypeName)) {
            parameterMap.put("level", libraryTypeName);
        }
        parameterMap.put("lngLat", LocationHelper.getLatLng());
        mSearchLibraryModelImpl.startSearchLibrary(parameterMap, this);
    }

    @Override
    public void setSearchLibraryData(List<Library> mLibraryList,int totalCount) {
        if (mLibraryList!=null && mLibraryList.size()>0){
        // Sorted in place by Library's natural ordering before the view gets it; a null or empty
        // list reaches the view nowhere.
        Collections.sort(mLibraryList);
        mSearchLibraryView.getSearchLibraryData(mLibraryList,totalCount);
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
          // A failed next page is asked for again on the next load-more.
          if (pageNum > 1) pageNum--;
          mSearchLibraryView.dismissProgressDialog();

          mSearchLibraryView.netLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
          // Same rollback as onError for a failure the model reports.
          if (pageNum > 1) pageNum--;
          mSearchLibraryView.onLoadingFailure();
    }
}
