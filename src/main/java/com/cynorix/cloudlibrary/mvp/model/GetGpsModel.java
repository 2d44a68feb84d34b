/*
 * Declares a chain of region lookups (provinces, then cities of a province, then districts of a
 * city), each reporting to a GetGpsListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.GetGpsListener;

public interface GetGpsModel {

    void startLoadingProvince(GetGpsListener listener);

    void startLoadingCity(String province, GetGpsListener listener);

    void startLoadingDistract(String cityName, GetGpsListener listener);

}
