/*
 * Contract for a book search by parameter map with a listener, and another by a plain string.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.SearchBookListener;

public interface SearchBookModel {

    void startSearchBook(ArrayMap<String,String> params, SearchBookListener listener);
    void performSearchBook(String s);
}
