/*
 * Declares e-book requests: a paged list with a text filter, one book's details by id, and an
 * advanced search with parameters, all reporting to one listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.EBookListListener;

public interface EBookListModel {

    void startLoadingEbookList(int page, String info, EBookListListener mListener);

    void startLoadingEbookDetailsByBookId(String id, EBookListListener mListener);

    void startHighSearchEpubBookList(ArrayMap<String, String> params, EBookListListener mListener);
}
