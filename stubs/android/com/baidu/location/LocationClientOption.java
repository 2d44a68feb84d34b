/*
 * Plain stand-in for the Baidu location SDK (a device service that no registry serves), with only
 * the members the app calls. LocationClient reports a network fix taken from the JVM system
 * properties baidu.location.longitude / latitude / province / city / district / describe; without
 * longitude and latitude it reports no fix.
 */
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;

    /** Whether the fix carries province, city and district. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** Whether the fix carries the location description. */
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }
}
