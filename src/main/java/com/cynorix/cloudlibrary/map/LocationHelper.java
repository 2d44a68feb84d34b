/*
 * Stores the device's last located position and the user's chosen places as strings in app
 * preferences through SharePrefencesUtil, each under its own fixed key, with getters that return
 * "" when a key was never set. getDistance measures from a given point to the stored position, and
 * setLatLngData shows that distance in a TextView. A list of CityArea is serialized into a
 * separate preferences file and mirrored in a static field, which the synchronized put, get and
 * remove methods share. An instance can run a one-shot location request whose network fix is
 * written through the same save methods before the service is stopped.
 */
package com.cynorix.cloudlibrary.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cynorix.cloudlibrary.app.CloudLibraryApplication;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.data.local.AppState;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.ui.utils.SerializableUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    /**
     * Key of the serialized CityArea list; putCityAreaList and removeCityAreaList write it inside
     * the CONFIG_FILE_NAME preferences file.
     */
    private static String KEY_NAME = "cityAreaList";
    private static String CONFIG_FILE_NAME = "ytsg_locationlist";
    /**
     * In-memory copy of the city list, built on first read and replaced on every put; every path
     * that touches it is synchronized on the class.
     */
    private static List<CityArea> mCityAreaLists = null;

    /**
     *  保存现阶段实时的经纬度数据
     */
    public static void saveLatLng(String latLng) {
        // The value is a comma-joined pair; requestLocation writes it longitude first, e.g.
        // "116.40,39.90", which is the order getDistance reads back.
        SharePrefencesUtil.getInstance().removeItem("live_location");
        SharePrefencesUtil.getInstance().setString("live_location", latLng);
    }
    /**
     *  实时的经纬度数据
     */
    public static String getLatLng() {
        return SharePrefencesUtil.getInstance().getString("live_location", "");
    }
    /**
     *  保存省份
     */
    public static void saveLocationProvice(String mProvice){
        SharePrefencesUtil.getInstance().removeItem("live_province");
        SharePrefencesUtil.getInstance().setString("live_province", mProvice);
    }
    /**
     *  获取省份
     */
    public static String getLocationProvice(){
        return SharePrefencesUtil.getInstance().getString("live_province", "");
    }
    /**
     *  保存选择去的城市
     */
    public static void saveLocationCity(String city){
        SharePrefencesUtil.getInstance().removeItem("live_city");
        SharePrefencesUtil.getInstance().setString("live_city", city);
    }
    public static String getLocationCity(){
       return SharePrefencesUtil.getInstance().getString("live_city", "");
    }
    /**
     *  保存选择去的城市
     */
    public static void saveLocationChangeCity(String city){
        SharePrefencesUtil.getInstance().removeItem("live_change_city");
        SharePrefencesUtil.getInstance().setString("live_change_city", city);
    }
    public static String getLocationChangeCity(){
        return SharePrefencesUtil.getInstance().getString("live_change_city", "");
    }
    /**
     *  保存选择去的区域
     */
    public static void saveLocationDistrict(String mDistrict){
        SharePrefencesUtil.getInstance().removeItem("live_district");
        SharePrefencesUtil.getInstance().setString("live_district", mDistrict);
    }
    /**
     *  获取区域
     */
    public static String getLocationDistrict(){
        return SharePrefencesUtil.getInstance().getString("live_district", "");
    }
    /**
     *  保存街道
     */
    public static void saveLocationStreet(String mStreet){
        SharePrefencesUtil.getInstance().removeItem("live_street");
        SharePrefencesUtil.getInstance().setString("live_street", mStreet);
    }
    /**
     *  获取街道
     */
    public static String getLocationStreet(){
        return SharePrefencesUtil.getInstance().getString("live_street", "");
    }
    /**
     *  保存选择去的地址
     */
    public static void saveLocationAddress(String mAddress){
        SharePrefencesUtil.getInstance().removeItem("live_address");
        SharePrefencesUtil.getInstance().setString("live_address", mAddress);
    }
    /**
     *  获取地址
     */
    public static String getLocationmAddress(){
        return SharePrefencesUtil.getInstance().getString("live_address", "");
    }
    /**
     *  保存选择去的地址描述
     */
    public static void saveLocationAddressDescribe(String mAddress){
        SharePrefencesUtil.getInstance().removeItem("live_address_describe");
        SharePrefencesUtil.getInstance().setString("live_address_describe", mAddress);
    }
    /**
     *  获取地址描述
     */
    public static String getLocationmAddressDescribe(){
        return SharePrefencesUtil.getInstance().getString("live_address_describe", "");
    }
    /**
     *     根据经纬度显示距离
     */
    public static void setLatLngData(String latLng,TextView mTextView){
        // The argument is read the other way round from the stored value: temp[0] goes in as the
        // latitude and temp[1] as the longitude, so callers pass "lat,lng" with both parts numeric
        // and at least one comma.
        if (!TextUtils.isEmpty(latLng)) {
            String[] temp = latLng.split(",");
            if (!TextUtils.isEmpty(temp[0]) && !TextUtils.isEmpty(temp[1])) {
                String mAddress = getDistance(Double.parseDouble(temp[1]), Double.parseDouble(temp[0]));
                // getDistance returns "" when no position is stored, so the view is hidden rather
                // than shown blank.
                mTextView.setVisibility(!TextUtils.isEmpty(mAddress) ? View.VISIBLE:View.GONE);
                mTextView.setText(mAddress);
            } else {
                // Reached for an input such as ",116.40", where one side of the comma is empty.
                mTextView.setVisibility(View.GONE);
            }
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }
    /**
     *  保存区域
     */
    public static void saveLocationArea(String area){
        SharePrefencesUtil.getInstance().removeItem("live_area");
        SharePrefencesUtil.getInstance().setString("live_area", area);
    }
    /**
     *  获取区域
     */
    public static String getLocationArea() {
        return SharePrefencesUtil.getInstance().getString("live_area", "");
    }
    /** 经纬度半径计算 **/
    private static final double  EARTH_RADIUS = 6378137.0;
    private static final double  PI = 3.14159265;
    /**
     * Degrees-to-radians factor, applied to every angle in getDistance; with EARTH_RADIUS in
     * metres the distance comes out in metres.
     */
    private static final double  RAD = Math.PI / 180.0;
    /**
     * Haversine distance in metres from the given point to the stored "live_location", which is
     * read as "lng,lat" as the Application saves it. Returns "" if nothing is stored.
     */
    public static String getDistance(double lon1, double lat1) {
        String strmDistance = "";
        String mLatLng = SharePrefencesUtil.getInstance().getString("live_location", "");
        // With nothing stored the method returns "" without parsing anything.
        if (!TextUtils.isEmpty(mLatLng)) {
            String[] temp = mLatLng.split(",");
            if (temp[0] != null && !TextUtils.isEmpty(temp[0])) {
                if (temp[1] != null && !TextUtils.isEmpty(temp[1])) {
                    double lat2 = Double.parseDouble(temp[1]);
                    double lon2 = Double.parseDouble(temp[0]);
                    double radlat1 = lat1 * RAD;
                    double radlat2 = lat2 * RAD;
                    // a and b are the latitude and longitude differences in radians, halved inside
                    // the haversine term on the next line.
                    double a = radlat1 - radlat2;
                    double b = (lon1 - lon2) * RAD;
                    // Central angle between the two points: 2·asin(√(sin²(a/2) + cos φ1·cos
                    // φ2·sin²(b/2))). Example: two points one degree of latitude apart on one
                    // meridian give a = 0.0174533 and b = 0, so s = 0.0174533 rad, about 111319.49
                    // m after scaling by the radius.
                    double s = 2.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2), 2.0) + Math.cos(radlat1) * Math.cos(radlat2) * Math.pow(Math.sin(b/2), 2.0)));
                    s = s * EARTH_RADIUS;
                    // Math.round gives a long and 10000L is a long, so this is integer division:
                    // 111319.49 m becomes 1113194900 / 10000 = 111319, stored back as 111319.0,
                    // and the string is "111319.0m"; any fraction of a metre is dropped.
                    s = Math.round(s * 10000.0) / 10000L;
                    strmDistance = String.valueOf(s) + "m";
                }
            }
        }
        return strmDistance;
    }

    /**
     *  缓存我选择的收藏地址
     */
    public static void saveMyChooseAddress(String areaCode,String address,String descriptionAddress,String cityName){
        // Each of the four values is written only when non-empty, so passing "" or null for one
        // keeps its previously saved value while the others are updated.
        if (!TextUtils.isEmpty(areaCode)) {
            SharePrefencesUtil.getInstance().setString("saveAddressAreaCode", "");
            SharePrefencesUtil.getInstance().setString("saveAddressAreaCode", areaCode);
        }
        if (!TextUtils.isEmpty(address)) {
            SharePrefencesUtil.getInstance().setString("saveAddress", "");
            SharePrefencesUtil.getInstance().setString("saveAddress", address);
        }
        if (!TextUtils.isEmpty(descriptionAddress)) {
            SharePrefencesUtil.getInstance().setString("saveDescriptionAddress", "");
            SharePrefencesUtil.getInstance().setString("saveDescriptionAddress", descriptionAddress);
        }
        if (!TextUtils.isEmpty(cityName)) {
            SharePrefencesUtil.getInstance().setString("saveCityName", "");
            SharePrefencesUtil.getInstance().setString("saveCityName", cityName);
        }
    }
    /**
     *  获取到我选择的收藏地址Code
     */
    public static String getMyChooseAddressCode(){
        return SharePrefencesUtil.getInstance().getString("saveAddressAreaCode", "");
    }
    /**
     * 缓存我选择的图书馆区域
     */
    public static void saveMyChooseHighSearchAddress(String addressCode, String areaName, String cityName){
        // Same rule as saveMyChooseAddress: an empty argument leaves the earlier area code, area
        // name or city name untouched.
        if (!TextUtils.isEmpty(addressCode)) {
            SharePrefencesUtil.getInstance().setString("saveChooseLibraryAreaCode", "");
            SharePrefencesUtil.getInstance().setString("saveChooseLibraryAreaCode", addressCode);
        }
        if (!TextUtils.isEmpty(areaName)) {
            SharePrefencesUtil.getInstance().setString("saveChooseLibraryAreaName", "");
            SharePrefencesUtil.getInstance().setString("saveChooseLibraryAreaName", areaName);
        }
        if (!TextUtils.isEmpty(cityName)) {
            SharePrefencesUtil.getInstance().setString("saveChooseLibraryCityName", "");
            SharePrefencesUtil.getInstance().setString("saveChooseLibraryCityName", cityName);
        }

    }
    /**
     *  获取到我选择的高级搜索区域
     */
    public static String getMyChooseHighSearchAreaName(){
        return SharePrefencesUtil.getInstance().getString("saveChooseLibraryAreaName", "");
    }
    /**
     *  获取到我选择的图书馆的区域Code
     */
    public static String getMyChooseHighSearchAddressCode(){
        return SharePrefencesUtil.getInstance().getString("saveChooseLibraryAreaCode", "");
    }
    /**
     *  获取到我选择的图书馆的城市名称
     */
    public static String getMyChooseHighSearchCityName(){
        return SharePrefencesUtil.getInstance().getString("saveChooseLibraryCityName", "");
    }
    /**
     *  重置我选择的图书馆地址
     */
    public static void removeMyChooseHighSearchAddress(){
        // Resetting to "" makes the three getters return the same value as when nothing was ever
        // chosen, since "" is also their default.
        SharePrefencesUtil.getInstance().setString("saveChooseLibraryAreaCode", "");
        SharePrefencesUtil.getInstance().setString("saveChooseLibraryAreaName", "");
        SharePrefencesUtil.getInstance().setString("saveChooseLibraryCityName", "");
    }
    /**
     *  获取到我选择的收藏地址
     */
    public static String getMyChooseAddress(){
        return SharePrefencesUtil.getInstance().getString("saveAddress", "");
    }
    /**
     *  获取到我选择的收藏城市
     */
    public static String getMyChooseCityName(){
        return SharePrefencesUtil.getInstance().getString("saveCityName", "");
    }
    /**
     *  获取到我选择的收藏地址描述
     */
    public static String getMyChoosedescriptionAddress(){
        return SharePrefencesUtil.getInstance().getString("saveDescriptionAddress", "");
    }
    public static synchronized void putCityAreaList
            (Context mContext,List<CityArea> mList) {
        // The list goes to its own preferences file rather than through SharePrefencesUtil, and
        // commit writes it synchronously before the cache is replaced.
        SharedPreferences settings = mContext.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String strBean = "";
        try {
            strBean = SerializableUtil.obj2Str(mList);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.putString(KEY_NAME, strBean);
        editor.commit();
        // The cache keeps the caller's list object itself, so later changes the caller makes to
        // mList show up in getCityAreaList.
        mCityAreaLists = mList;
    }

    public static synchronized List<CityArea> getCityAreaList() {

        // Only the first call reads storage; the result, even an empty list, is kept, so later
        // calls return the same object without reading again.
        if (mCityAreaLists == null) {
            // Starting with an empty list means a missing key, an unreadable value or a null
            // result from str2Obj all yield an empty list rather than null.
            mCityAreaLists = new ArrayList<>();
            String strBean = SharePrefencesUtil.getInstance().getString(KEY_NAME, "");
            try {
                Object object = SerializableUtil.str2Obj(strBean);
                if (object != null) {
                    mCityAreaLists = (List<CityArea>) object;
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Callers get the shared list itself; modifying it changes what every later caller sees
        // until putCityAreaList replaces it.
        return mCityAreaLists;
    }

    /**
     * Instance method, so it is called on an object while the others are static. It also locks on
     * the class, so it excludes the static methods. An unloaded list is left as it is.
     */
    public synchronized void removeCityAreaList(Context mContext) {
        synchronized (LocationHelper.class) {
            SharedPreferences settings = mContext.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(KEY_NAME, "");
            editor.commit();
            // clear empties the same object earlier callers received, so lists they hold become
            // empty too; the field stays non-null, so getCityAreaList does not reload and returns
            // that empty list.
            if (mCityAreaLists != null) {
                mCityAreaLists.clear();
            }
        }
    }

    /**
     * Told when a location asked for with requestLocation is known: true when the device was located.
     */
    public interface LocationCallback {
        void onLocationStatus(boolean bLocationStatusOk);
    }

    /**
     * Service of the request in progress; null when none is running, which is how stopLocation
     * tells whether there is anything to stop.
     */
    private LocationService locationService;

    /**
     * Locates the device once: with location off AppState.locationState becomes 1, else a network fix is
     * saved as the application saves its first one and the state becomes 0. The callback is told only when
     * notify is set.
     */
    public void requestLocation(final boolean notify, final LocationCallback callback) {
        // Stops any service an earlier call on this instance left running, so each instance
        // listens with at most one service.
        stopLocation();
        if (!CoordinateHelper.isGpsOpened()) {
            AppState.locationState = 1;
            // callback must be non-null whenever notify is true; it is called without a check.
            if (notify) callback.onLocationStatus(false);
            return;
        }
        locationService = new LocationService(CloudLibraryApplication.getInstance());
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Only network-based fixes are taken; any other result, including null, is ignored
                // and the service keeps running until a network fix arrives or stopLocation is
                // called.
                if (location != null && location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // Longitude first, the order getDistance expects for the stored value.
                    saveLatLng(location.getLongitude() + "," + location.getLatitude());
                    saveLocationCity(location.getCity());
                    saveLocationDistrict(location.getDistrict());
                    saveLocationProvice(location.getProvince());
                    saveLocationAddress(location.getLocationDescribe());
                    // Stopping before the state and callback are set makes the request one-shot:
                    // no further fixes reach this listener.
                    stopLocation();
                    AppState.locationState = 0;
                    if (notify) callback.onLocationStatus(true);
                }
            }
        });
        locationService.start();
    }

    /**
     * Does nothing when no service is running, so it can be called more than once.
     */
    public void stopLocation() {
        if (locationService != null) {
            locationService.stop();
            locationService = null;
        }
    }
}
