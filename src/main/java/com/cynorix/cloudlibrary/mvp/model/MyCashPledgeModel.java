/*
 * Contract for loading cash pledge records from a parameter map, with results sent to a listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.listeners.MyCashPledgeListener;

public interface MyCashPledgeModel {
    void startLoadingMyCashPledgeModel(ArrayMap<String, String> arrayMap, MyCashPledgeListener listener);
}
