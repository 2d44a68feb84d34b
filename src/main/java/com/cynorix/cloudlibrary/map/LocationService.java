/*
 * Wraps one Baidu LocationClient: register listeners and set options, then start to receive fixes
 * and stop to end them.
 */
package com.cynorix.cloudlibrary.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：注册监听、设置定位参数、开始和停止定位
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        // The client is created once with the given context and kept for the life of this object.
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认定位参数：带省、市、区和位置描述
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // Only the address and location description are requested; every other option keeps the
        // SDK default.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
