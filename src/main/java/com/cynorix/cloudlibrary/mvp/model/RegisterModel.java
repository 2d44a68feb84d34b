/*
 * Contract for submitting a registration from a parameter map and reporting to a listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.RegisterListener;

public interface RegisterModel {
    void startRegister(ArrayMap<String, String> parameterMap, RegisterListener mListener);
}
