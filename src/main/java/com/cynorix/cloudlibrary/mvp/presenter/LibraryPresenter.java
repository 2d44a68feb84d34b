/*
 * Loads pages of libraries for a LibraryListView2 and sends every outcome back to it. Nearby pages
 * go through AroudLibraryPresenter, which is given this presenter as its SearchLibraryView.
 * Superior and branch pages are fetched here with a GET that carries libCode, pageNum and the
 * current lngLat. Each load first stores its page number in mPageNum, and a later failure uses
 * that number to choose between a first-load failure and a load-more failure. After release()
 * clears the view, replies can still arrive, but each view callback then does nothing.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.view.LibraryListView2;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Nearby libraries (through AroudLibraryPresenter), and the superior or branch libraries of one library.
 */
public class LibraryPresenter implements SearchLibraryView {

    private LibraryListView2 mView;
    private AroudLibraryPresenter mAroudLibraryPresenter;
    /**
     * Page of the latest request, stored before the request is sent. onLoadingFailure treats a
     * value of 1 or less as a first load.
     */
    private int mPageNum;

    public LibraryPresenter(LibraryListView2 view) {
        mView = view;
        mAroudLibraryPresenter = new AroudLibraryPresenter(this);
    }

    public void loadNearbyLibraries(int pageNum) {
        mPageNum = pageNum;
        mAroudLibraryPresenter.startLoadingAroundLibrary(pageNum);
    }

    public void loadSupLibraries(int pageNum, String libCode) {
        loadGradeLibraries(NetworkInterfaceAddress.LIBRARY_SUPERIOR_URL, pageNum, libCode);
    }

    public void loadBranchLibraries(int pageNum, String libCode) {
        loadGradeLibraries(NetworkInterfaceAddress.LIBRARY_BRANCH_URL, pageNum, libCode);
    }

    public void release() {
        mView = null;
    }

    /**
     * Shared by both grade loads, which differ only in the endpoint URL.
     */
    private void loadGradeLibraries(String url, int pageNum, String libCode) {
        mPageNum = pageNum;
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.put("libCode", libCode);
        parameterMap.put("pageNum", String.valueOf(pageNum));
        parameterMap.put("lngLat", LocationHelper.getLatLng());
        // The progress dialog is shown before the request is sent and hidden after it. A transport
        // error reports a network fault. A reply with success false, or one that cannot be parsed,
        // goes to onLoadingFailure.
        OkHttpUtils.get().url(OkHttpUtils.getUrl(url, parameterMap)).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request) {
                showProgressDialog();
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                netLoadingFailure();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getBoolean("success")) {
                        onLoadingFailure();
                        return;
                    }
                    JSONObject obj = json.getJSONObject("obj");
                    List<Library> libraries = new Gson().fromJson(obj.getString("result"),
                            new TypeToken<List<Library>>() {
                            }.getType());
                    // An empty result page is reported as no data instead of as an empty list. A
                    // non-empty page is passed on with the server's totalCount.
                    if (libraries.size() > 0) {
                        getSearchLibraryData(libraries, obj.getInt("totalCount"));
                    } else {
                        getSearchLibraryNoData();
                    }
                } catch (Exception e) {
                    onLoadingFailure();
                }
            }
        });
    }

    /**
     * This callback and the ones below check mView first, because a reply may land after
     * release().
     */
    @Override
    public void getSearchLibraryData(List<Library> libraryList, int totalCount) {
        if (mView != null) mView.showLibraries(libraryList, totalCount);
    }

    @Override
    public void getSearchLibraryNoData() {
        if (mView != null) mView.onNoData();
    }

    @Override
    public void netLoadingFailure() {
        if (mView != null) mView.onNetworkFault();
    }

    @Override
    public void showProgressDialog() {
        if (mView != null) mView.showLoading();
    }

    @Override
    public void dismissProgressDialog() {
        if (mView != null) mView.hideLoading();
    }

    /**
     * Example: a failure while loading page 3 calls onLoadMoreFailed, and a failure on page 1
     * calls onLoadFailed.
     */
    @Override
    public void onLoadingFailure() {
        if (mView == null) return;
        if (mPageNum > 1) mView.onLoadMoreFailed();
        else mView.onLoadFailed();
    }
}
