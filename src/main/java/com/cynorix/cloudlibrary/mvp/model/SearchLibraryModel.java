package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.SearchLibraryListener;

/**
 * 搜索图书馆相关接口
 *
 */
public interface SearchLibraryModel {

    /**
     * 获取图书馆列表
     */
    public void startSearchLibrary(ArrayMap<String, String> parameterMap, SearchLibraryListener listener);

    /**
     * 加载图书馆列表
     */
    public void performSearchLibrary(String url);
}
