/*
 * Plain stand-in for the Baidu location SDK (a device service that no registry serves), with only
 * the members the app calls. LocationClient reports a network fix taken from the JVM system
 * properties baidu.location.longitude / latitude / province / city / district / describe; without
 * longitude and latitude it reports no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating: the fix (if one is set) reaches the listeners on the main looper. */
    public void start() {
        started = true;
        final BDLocation location = fix();
        if (location != null) {
            handler.post(() -> {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            });
        }
    }

    public void stop() {
        started = false;
    }

    private BDLocation fix() {
        String lng = System.getProperty("baidu.location.longitude");
        String lat = System.getProperty("baidu.location.latitude");
        // This stub never calls the listeners when no fix is set. The Baidu client instead reports
        // a location whose type is an error code, such as TypeServerError.
        if (lng == null || lat == null) {
            return null;
        }
        boolean address = option.isNeedAddress;
        return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lng), Double.parseDouble(lat),
                address ? System.getProperty("baidu.location.province") : null,
                address ? System.getProperty("baidu.location.city") : null,
                address ? System.getProperty("baidu.location.district") : null,
                option.isNeedLocationDescribe ? System.getProperty("baidu.location.describe") : null);
    }
}
