/*
 * Delivers the library type names as plain strings, or signals that none came back.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import java.util.List;

/**
 * 获取图书馆类型回调接口
 */
public interface ChooseLibraryTypeListener extends BaseListener {

    void setLibraryTypeList(List<String> mLibraryTypeList);

    void NoLibraryTypeList();
}
