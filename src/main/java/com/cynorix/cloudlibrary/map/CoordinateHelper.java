/*
 * Checks whether device location is switched on, opens the system location settings, returns the
 * saved address, and converts coordinates into AMap's system. All calls go through the Application
 * context, so no activity is needed.
 */
package com.cynorix.cloudlibrary.map;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.cynorix.cloudlibrary.app.CloudLibraryApplication;

/**
 * The device's location setting and saved address, and coordinates converted to AMap's.
 */
public class CoordinateHelper {

    public static String getAddress() {
        // Returns LocationHelper's stored address; no location request is made here.
        return LocationHelper.getLocationmAddress();
    }

    public static boolean isGpsOpened() {
        LocationManager manager = (LocationManager) CloudLibraryApplication.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network location is on, so a network-only setting counts as
        // opened.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The new-task flag is needed because the activity is started from the Application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CloudLibraryApplication.getInstance().startActivity(intent);
    }

    /** The point in AMap's coordinates, or null when it can't be converted. */
    public static LatLng convert(LatLng latLng, CoordinateConverter.CoordType type) {
        try {
            // Any exception during conversion is caught, and the method returns null instead of
            // throwing.
            return new CoordinateConverter().from(type).coord(latLng).convert();
        } catch (Exception e) {
            return null;
        }
    }
}
