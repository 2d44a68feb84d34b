/*
 * Receives a paged list of readers with index and first-page flag, a no-data callback, or one
 * reader's info.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.Readers;

import java.util.List;

public interface ReadersView extends BaseView {

    void setReadersList(List<Readers> readersList, int pageIndex, boolean isFirstPage);

    void setReadersNodata();

    void setReadersInfo(Readers info);
}
