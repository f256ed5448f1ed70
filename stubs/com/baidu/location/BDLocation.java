// Stand-in for the Baidu location SDK's BDLocation (not served): one fix of a LocationClient,
// its point, accuracy, result type and (when asked for) address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public static final int LOCATION_WHERE_OUT_CN = 0;
    public static final int LOCATION_WHERE_IN_CN = 1;
    public static final int LOCATION_WHERE_UNKNOW = 2;

    // The SDK reports this value for both coordinates of a failed fix.
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float direction = -1;
    int locType = TypeCriteriaException;
    int locationWhere = LOCATION_WHERE_UNKNOW;
    String addrStr;
    String countryCode;
    String province;
    String city;
    String cityCode;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

}
