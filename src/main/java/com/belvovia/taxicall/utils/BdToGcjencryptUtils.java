package com.belvovia.taxicall.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 * Converts Baidu coordinates (BD-09, as the taxi server keeps them) to the GCJ-02 coordinates of
 * the AMap map, and back.
 */
public class BdToGcjencryptUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LatLng BdToGcj(LatLng bd) {
        double[] gcj = bdToGcj(bd.latitude, bd.longitude);
        return new LatLng(gcj[0], gcj[1]);
    }

    /**
     * {latitude, longitude} in GCJ-02.
     */
    static double[] bdToGcj(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * {latitude, longitude} in BD-09.
     */
    static double[] gcjToBd(double gcjLat, double gcjLon) {
        double x = gcjLon;
        double y = gcjLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
