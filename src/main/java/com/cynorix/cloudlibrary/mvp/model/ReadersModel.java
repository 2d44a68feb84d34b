/*
 * Contract for paged reader list loading, keyword search and single-entry lookup by id, each
 * reporting to a ReadersListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.ReadersListener;

public interface ReadersModel {
    void requestForReadersList( int pageNum,ReadersListener listener);
    void requestForReadersDetailsById( String id,ReadersListener listener);
    void searchForReadersList(int pageNum, String keyWord, ReadersListener listener);
}
