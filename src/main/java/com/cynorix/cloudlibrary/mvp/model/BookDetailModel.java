/*
 * Contract for loading a book's detail and the list of libraries that hold the same book; each
 * start method takes query parameters and the listener that receives results.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.BookDetailListener;

/**
 * 图书详情界面加载数据逻辑相关方法
 */

public interface BookDetailModel {

    void startLoadBookDetailData(ArrayMap<String, String> paramterMap, BookDetailListener listener);

    void performLoadBookDetail(String url);

    void startGetAllSameBookList(ArrayMap<String, String> maps, BookDetailListener listener);
}
