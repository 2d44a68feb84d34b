/*
 * Receives nearby library results; AroudLibraryModelImpl passes a non-empty list with a total of
 * 0, and otherwise calls setSearchLibraryNoData.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.Library;

import java.util.List;

/**
 * 附近图书馆请求回调接口
 */
public interface SearchLibraryListener extends BaseListener {

    void setSearchLibraryData(List<Library> mLibraryList, int totalCount);

    void setSearchLibraryNoData();

}
