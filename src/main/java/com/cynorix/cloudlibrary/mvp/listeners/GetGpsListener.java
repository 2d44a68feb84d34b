/*
 * Delivers a list of CityArea entries, or signals that there is no data for it.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;

import java.util.List;

public interface GetGpsListener extends BaseListener {

    void setGetGpsList(List<CityArea> list);

    void setGetGpsListNoData();

}
