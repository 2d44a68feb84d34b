/*
 * Delivers the library list for choosing a library, or a no-data signal when nothing comes back.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;

import java.util.List;

/**
 * 选择图书馆列表请求回调接口
 */
public interface CategoryListener extends BaseListener {

    void setChooseLibraryList(List<ChooseLibraryBean> mPrivateLibraryList);

    void setCategoryNoData();
}
