/*
 * Delivers readers: a list with a total count or no data, and one reader's info.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.Readers;

import java.util.List;

/**
 * 读者回调接口
 */
public interface ReadersListener extends BaseListener {

    void setReadersList(List<Readers> mReadersList, int totalCount);

    void setReadersNodata();

    void setReadersInfo(Readers mReaders);
}
