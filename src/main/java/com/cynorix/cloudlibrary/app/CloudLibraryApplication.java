/*
 * Sets up process-wide services when the app process starts. It stores a static instance and the
 * application context, installs certificates on the shared OkHttp client, registers the crash
 * handler, starts the Baidu location service and initializes Fresco, in that order. The location
 * listener saves the first network-based fix through LocationHelper's static save methods, then
 * unregisters itself and stops the service. The getResources override resets the configuration to
 * defaults on every call, so the system font size setting does not scale text.
 */
package com.cynorix.cloudlibrary.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.map.LocationService;

import roboguice.application.RoboApplication;

public class CloudLibraryApplication extends RoboApplication {

    public Context mContext = null;
    /**
     * Static handle to the running application; it is null until onCreate runs, so getInstance
     * must not be relied on before then.
     */
    public static CloudLibraryApplication mInstance;

    public LocationService locationService;
    public Vibrator mVibrator;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that code reached from the later steps can already
        // call getInstance.
        mInstance = this;

        init(this);
        initOkHttpUtil();
        /**
         * 注册异常崩溃处理器
         */
        CrashHandler mCrashHandler = CrashHandler.getInstance();
        mCrashHandler.init(this);
        /***
         * 初始化定位sdk
         */
        initPositioningApi();

        Fresco.initialize(this);
        // Calls the override below once at startup, so the default configuration is in place
        // before any screen loads resources.
        getResources();
    }

    public static CloudLibraryApplication getInstance() {
        return mInstance;
    }

    /**
     * A field initializer, so it runs while the application object is constructed, before
     * onCreate.
     */
    private final LocationHelper locationHelper = new LocationHelper();

    public LocationHelper getLocationHelper() {
        return locationHelper;
    }

    public void init(Context MainContext) {
        // Keeps the application context, not the context that was passed in; onCreate passes the
        // application itself.
        mContext = MainContext.getApplicationContext();
    }

    private void initOkHttpUtil() {
        OkHttpUtils.getInstance().setCertificates();
    }

    private void initPositioningApi() {
        /***
         * 初始化定位sdk
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // The listener is registered and the options are set before start is called, so the first
        // fix reaches mListener.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService
                .getDefaultLocationClientOption());
        startPointingService();
    }

    /**
     * 定位SDK监听函数，仅在网络定位成功时保存结果并停止定位
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results and server errors are ignored and the service keeps running, so a later
            // fix can still be saved.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // Only network fixes are saved; any other location type leaves the service
                // running.
                if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    StringBuffer sb = new StringBuffer();
                    // Stores longitude first: longitude 116.4 and latitude 39.9 give "116.4,39.9".
                    sb.append(location.getLongitude()).append(",").append(location.getLatitude());
                    LocationHelper.saveLatLng(sb.toString());
                    LocationHelper.saveLocationCity(location.getCity());
                    LocationHelper.saveLocationDistrict(location.getDistrict());
                    LocationHelper.saveLocationProvice(location.getProvince());
                    LocationHelper.saveLocationAddress(location.getLocationDescribe());
                    // Province, city and district are joined with no separator; a null part is
                    // appended as the text "null" by StringBuffer.
                    LocationHelper.saveLocationArea(new StringBuffer().append(location.getProvince()).append(location.getCity()).append(location.getDistrict()).toString());
                    // Unregisters mListener and stops the service, so later fixes are not
                    // delivered even if startPointingService is called again.
                    stopPositioningService();
                }
            }
        }

    };

    public void startPointingService() {
        // The null check covers calls made before initPositioningApi has created the service.
        if (locationService != null) {
            locationService.start();
        }
    }

    public void stopPositioningService() {
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    /**
     * 使用默认配置，字体大小不随系统设置改变
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh Configuration with setToDefaults has a font scale of 1.0. Applying it on every
        // call keeps text size fixed whatever the user has set.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

}
