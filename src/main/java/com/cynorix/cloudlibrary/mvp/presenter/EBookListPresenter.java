/*
 * Loads ebook lists (plain or advanced search) and single ebook details through EBookListModelImpl
 * and passes the results to EBookListView. The list start methods record isLoadMore before calling
 * the model, and the list callbacks hand that flag back so the view can append a page or replace
 * the list. Empty lists and null details become the matching no-data calls here.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.listeners.EBookListListener;
import com.cynorix.cloudlibrary.mvp.model.EBookListModel;
import com.cynorix.cloudlibrary.mvp.model.EBookListModelImpl;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;

import java.util.List;

import okhttp3.Call;

public class EBookListPresenter implements EBookListListener {

    private EBookListView mView;

    private EBookListModel model;

    /**
     * Holds the mode of the latest list request; a callback reads whatever value the most recent
     * start call stored.
     */
    private boolean isLoadMore;

    public EBookListPresenter(EBookListView mView) {
        this.mView = mView;
        model = new EBookListModelImpl();
    }

    /**
     * 加载电子书列表
     */
    public void startLoadingEbookList(int pageNum, String keyword, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        model.startLoadingEbookList(pageNum, keyword, this);
    }

    /**
     * 加载电子书列表（高级搜索）
     */
    public void startLoadingHighSearchEbookList(ArrayMap<String, String> maps, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        model.startHighSearchEpubBookList(maps, this);
    }

    /**
     * 加载电子书详情
     */
    public void startLoadingEbookDetailsByBookId(String bookId) {
        // Details requests leave isLoadMore unchanged, since the details callbacks do not use it.
        model.startLoadingEbookDetailsByBookId(bookId, this);
    }


    @Override
    public void setEBookData(List<EbookBean> mEBookList, int totalCount) {
        // An empty list is reported as no data with the same flag. For example, a load-more
        // request that returns zero books ends in setEBookNoData(true).
        if (mEBookList.size() > 0) {
            mView.setEBookData(mEBookList, totalCount, isLoadMore);
        } else {
            setEBookNoData();
        }
    }

    @Override
    public void setEBookNoData() {
        mView.setEBookNoData(isLoadMore);
    }

    @Override
    public void setEookDetails(EbookBean mEbookBean) {
        if (mEbookBean != null) {
            mView.setEookDetails(mEbookBean);
        } else {
            setEBookDetailsNoData();
        }
    }

    @Override
    public void setEBookDetailsNoData() {
        mView.setEBookDetailsNoData();
    }

    @Override
    public void onBefore() {
        mView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        mView.onLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
        mView.onLoadingFailure();
    }
}
