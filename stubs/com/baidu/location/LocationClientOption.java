// Stand-in for the Baidu location SDK's LocationClientOption (not served): how a LocationClient
// locates: mode, GPS, coordinate type, repeat span and whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean needDeviceDirect;

    public LocationClientOption() {
    }

    LocationClientOption(LocationClientOption o) {
        locationMode = o.locationMode;
        openGps = o.openGps;
        coorType = o.coorType;
        scanSpan = o.scanSpan;
        isNeedAddress = o.isNeedAddress;
        isNeedLocationDescribe = o.isNeedLocationDescribe;
        needDeviceDirect = o.needDeviceDirect;
    }

    public void setLocationMode(LocationMode mode) {
        if (mode != null) {
            locationMode = mode;
        }
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "gcj02", "bd09" or "bd09ll". The stand-in passes the device's coordinates on unchanged. */
    public void setCoorType(String coorType) {
        if (coorType != null) {
            this.coorType = coorType;
        }
    }

    /** Milliseconds between fixes while started; below 1000 means one fix per start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** Kept; the stand-in's fixes carry no location description. */
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
