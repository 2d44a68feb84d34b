/*
 * Delivers e-book results: a list with its total count or no data, and one e-book's details or no
 * data.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.EbookBean;

import java.util.List;

/**
 * 电子图书列表请求回调接口
 */
public interface EBookListListener extends BaseListener {
    void setEBookData(List<EbookBean> mEBookList, int totalCount);

    void setEBookNoData();

    void setEookDetails(EbookBean mEbookBean);

    void setEBookDetailsNoData();
}
