/*
 * Receives a list of CityArea entries, or a no-data callback instead.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;

import java.util.List;

public interface GetGpsView extends BaseView {

    void setGetGpsList(List<CityArea> gpsList);

    void setGetGpsListNoData();

}
