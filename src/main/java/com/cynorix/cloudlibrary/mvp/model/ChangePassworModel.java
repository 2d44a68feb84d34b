/*
 * Declares a password change posted to a caller-supplied URL with form parameters, with the
 * outcome reported to a listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.ChangePassworListener;

public interface ChangePassworModel {

    void performChangePassword(String url, ArrayMap maps, ChangePassworListener mListener);
}
