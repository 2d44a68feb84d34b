/*
 * Contract for loading home-page messages: a paged list, a per-city list, one message's details,
 * and a search by query parameters.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.HomeMessageListener;

/**
 * 制定消息列表加载规范
 */
public interface HomeMessageModel {
    void startLoadingMessageList(int pageNum, HomeMessageListener listener);
    void startLoadingHomePageMessageList(String city, HomeMessageListener listener);
    void startLoadingMessageDetails(int informationId, HomeMessageListener listener);
    /**
     * Each method takes the listener that receives its results and lifecycle events.
     */
    void startSearchMessageLists(ArrayMap<String, String> parameterMap, HomeMessageListener listener);
}
