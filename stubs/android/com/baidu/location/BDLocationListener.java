/*
 * Plain stand-in for the Baidu location SDK (a device service that no registry serves), with only
 * the members the app calls. LocationClient reports a network fix taken from the JVM system
 * properties baidu.location.longitude / latitude / province / city / district / describe; without
 * longitude and latitude it reports no fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
