/*
 * Declares how recommended books are requested by page and type and delivered to a
 * TabBookListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.TabBookListener;

/**
 * 获取推荐书目相关接口
 *
 */
public interface TabBookModel {

    /**
     * 获取推荐书目
     */
    void startSearchRecommendInfo(int pageNum, String type, boolean isLoadMore, TabBookListener listener);

    void performSearchRecommendInfo(String url);
}
