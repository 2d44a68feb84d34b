/*
 * Delivers recommended books for the home page, or no data; both callbacks carry a flag telling
 * whether the load was a refresh.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;

import java.util.List;

/**
 * 主页：加载首页推荐图书列表回调接口
 */
public interface TabBookListener extends BaseListener {

    void setRecommendBookList(List<RecommendBookList> mRecommendBookList, boolean isRefresh);

    void setRecommendBookListNoData(boolean isRefresh);
}
