/*
 * Plain stand-in for the Baidu location SDK (a device service that no registry serves), with only
 * the members the app calls. LocationClient reports a network fix taken from the JVM system
 * properties baidu.location.longitude / latitude / province / city / district / describe; without
 * longitude and latitude it reports no fix.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double longitude;
    private final double latitude;
    private final String province;
    private final String city;
    private final String district;
    private final String locationDescribe;

    BDLocation(int locType, double longitude, double latitude, String province, String city, String district,
               String locationDescribe) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
