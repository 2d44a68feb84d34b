/*
 * Requests a book's detail and the list of libraries holding the same book, and forwards the
 * results to a BookDetailView. The two startLoadingData variants build a query from the book id,
 * the current location and the view's library code. The model then calls back into this class as
 * its BookDetailListener. getAllSameBookList starts the separate same-book request. Every callback
 * that touches the view first checks it for null, so results that arrive with no view are dropped.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.listeners.BookDetailListener;
import com.cynorix.cloudlibrary.mvp.model.BookDetailModel;
import com.cynorix.cloudlibrary.mvp.model.BookDetailModelImpl;
import com.cynorix.cloudlibrary.mvp.view.BookDetailView;

import java.util.List;

import okhttp3.Call;

/**
 * 图书详情逻辑判断
 *
 */
public class BookDetailPresenter implements BookDetailListener {

    private BookDetailView mBookDetailView;
    private BookDetailModel mBookDetailModel;

    public BookDetailPresenter(BookDetailView mBookDetailView) {
        super();
        this.mBookDetailView = mBookDetailView;
        mBookDetailModel = new BookDetailModelImpl();
    }
    
    /**
     * 获取数据
     */
    public void startLoadingData(String id) {
        // libCode is sent only when the view returns a non-empty one, so an empty code leaves the
        // key out rather than sending it blank.
        String libCode = mBookDetailView.getLibraryCode();
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.clear();
        parameterMap.put("id", id);
        parameterMap.put("lngLat", LocationHelper.getLatLng());
        parameterMap.put("city", LocationHelper.getLocationCity());
        parameterMap.put("area", LocationHelper.getLocationDistrict());
        if (!TextUtils.isEmpty(libCode)) {
            parameterMap.put("libCode", libCode);
        }
        mBookDetailModel.startLoadBookDetailData(parameterMap, this);
    }

    /**
     * Sends the same query as startLoadingData, plus the view's ISBN when it is non-empty.
     */
    public void startLoadingData2(String id) {
        String libCode = mBookDetailView.getLibraryCode();
        String isbn = mBookDetailView.getBookIsbn();
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.clear();
        parameterMap.put("id", id);
        parameterMap.put("lngLat", LocationHelper.getLatLng());
        parameterMap.put("city", LocationHelper.getLocationCity());
        parameterMap.put("area", LocationHelper.getLocationDistrict());
        if (!TextUtils.isEmpty(libCode)) {
            parameterMap.put("libCode", libCode);
        }
        if (!TextUtils.isEmpty(isbn)) {
            parameterMap.put("isbn", isbn);
        }
        mBookDetailModel.startLoadBookDetailData(parameterMap, this);
    }

    @Override
    public void setBookDeatail(BookDetail info) {
        // A null detail reaches neither the data view method nor the no-data view method.
        if (info != null && mBookDetailView != null) {
            mBookDetailView.getBookDeatail(info);
        }
    }

    @Override
    public void setBookDeatailNoData() {
        if (mBookDetailView != null) {
            mBookDetailView.getBookDeatailNoData();
        }
    }

    @Override
    public void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> mBookLibraryList) {

        // An empty list shows the same no-data state as setBookDetailAllSameBookListNoData. The
        // list itself must not be null.
        if (mBookLibraryList.size() > 0) {
            if (mBookDetailView != null) {
                mBookDetailView.setBookDetailAllSameBookList(mBookLibraryList);
            }
        } else {
            if (mBookDetailView != null) {
                mBookDetailView.setBookDetailAllSameBookListNoData();
            }
        }
    }

    @Override
    public void setBookDetailAllSameBookListNoData() {
        if (mBookDetailView != null) {
            mBookDetailView.setBookDetailAllSameBookListNoData();
        }
    }

    @Override
    public void setBookDetailAllSameBookListError() {
        if (mBookDetailView != null) {
            mBookDetailView.setBookDetailAllSameBookListError();
        }
    }

    @Override
    public void onBefore() {
        if (mBookDetailView != null) {
            mBookDetailView.showProgressDialog();
        }
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        if (mBookDetailView != null) {
            mBookDetailView.dismissProgressDialog();
        }

    }

    @Override
    public void onError(Call call, Exception e) {
        // Network errors both close the dialog and show the loading failure, whereas
        // onLoadingFailure only shows the failure.
        if (mBookDetailView != null) {
            mBookDetailView.dismissProgressDialog();
            mBookDetailView.onLoadingFailure();
        }

    }

    @Override
    public void onLoadingFailure() {
        if (mBookDetailView != null) {
            mBookDetailView.onLoadingFailure();
        }

    }

    /**
     * Sends the same-book request only when both isbn and libCode are non-empty. Otherwise nothing
     * is requested and no callback follows.
     */
    public void getAllSameBookList(String isbn, String libCode) {
        if (!TextUtils.isEmpty(isbn) && !TextUtils.isEmpty(libCode)) {
            ArrayMap<String, String> timeOutMap = new ArrayMap<>();
            timeOutMap.clear();
            timeOutMap.put("isbn", isbn);
            timeOutMap.put("libCode", libCode);
            mBookDetailModel.startGetAllSameBookList(timeOutMap, this);
        }

    }
}
