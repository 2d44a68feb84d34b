/*
 * Delivers library grade entries, which are carried as CityArea objects, or a signal that there
 * are none.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;

import java.util.List;

/**
 * 图书馆等级列表回调接口
 */

public interface LibraryGradeListener extends BaseListener {

    void setLibraryGradeList(List<CityArea> mLibraryGradeList);

    void setLibraryGradeListNoData();
}
