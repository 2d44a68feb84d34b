/*
 * Loads recommended books by type, one page per call: a refresh asks for page 1 and a load-more
 * for the next page. pageNum and isLoadMore are kept between the request and the failure callbacks
 * so a failed load-more can be undone.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.mvp.listeners.TabBookListener;
import com.cynorix.cloudlibrary.mvp.model.TabBookModelImpl;
import com.cynorix.cloudlibrary.mvp.view.TabBookView;

import java.util.List;

import okhttp3.Call;

public class TabBookPresenter implements TabBookListener {
    private int pageNum = 1;
    private boolean isLoadMore;
    private TabBookView mTabBookView;
    private TabBookModelImpl mTabBookModelImpl;

    public TabBookPresenter(TabBookView mView) {
        mTabBookView = mView;
        mTabBookModelImpl = new TabBookModelImpl();
    }

    /**
     * 按类别加载推荐图书列表，加载更多时页码递增
     * @param type 推荐类别
     */

    public void startGetRecommendBookList(String type, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        // Example: at page 2, a load-more asks for 3; a refresh raises the counter and then sets
        // it back to 1.
        pageNum++;
        if (!isLoadMore) {
            pageNum = 1;
        }
        // The model receives isLoadMore and hands it back in setRecommendBookList or
        // setRecommendBookListNoData.
        mTabBookModelImpl.startSearchRecommendInfo(pageNum, type, isLoadMore, this);
    }

    @Override
    public void setRecommendBookList(List<RecommendBookList> list, boolean isLoadMore) {
        // A null or empty list is dropped here; an empty result reaches the view only through
        // setRecommendBookListNoData.
        if (list != null && list.size() > 0) {
            mTabBookView.getRecommendBookList(list, isLoadMore);
        }
    }

    @Override
    public void setRecommendBookListNoData(boolean isLoadMore) {
        mTabBookView.getRecommendBookListNoData(isLoadMore);
    }

    @Override
    public void onBefore() {
        mTabBookView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mTabBookView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        // A failed next page is asked for again on the next load-more.
        if (isLoadMore) pageNum--;
        mTabBookView.onLoadingFailure();
        mTabBookView.dismissProgressDialog();
    }

    @Override
    public void onLoadingFailure() {
        // Same rollback as onError, so the next load-more asks for the failed page again.
        if (isLoadMore) pageNum--;
        mTabBookView.onLoadingFailure();
        mTabBookView.dismissProgressDialog();
    }

}
