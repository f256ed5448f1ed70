package com.belvovia.taxicall.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belvovia.R;
import com.belvovia.taxi.entity.Driver;

/**
 * Helpers of the taxi screens: toasts, the passenger's token, order status text, coordinate
 * conversion between the Baidu and AMap systems, and map markers.
 */
public class Utils {

    public static void showToastView(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The taxi login token, kept in the default preferences under "taxiToken" (logging out of
     * the app empties it); "" when there is none.
     */
    public static String getTaxiToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("taxiToken", "");
    }

    /**
     * The order status the server sends, as the user reads it; an unknown status is shown as
     * it is.
     */
    public static String getStatusStr(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "UNCOMPLETE":
                return "未完成";
            case "COMPLETE":
                return "已完成";
            case "CANCEL":
            case "CANCELED":
            case "CANCELLED":
                return "已取消";
            case "GETON":
                return "已上车";
            case "ARRIVED":
                return "待支付";
            default:
                return status;
        }
    }

    /**
     * Baidu (BD-09) to AMap (GCJ-02): {latitude, longitude}.
     */
    public static double[] baiduToGaoDe(double lat, double lon) {
        return BdToGcjencryptUtils.bdToGcj(lat, lon);
    }

    /**
     * AMap (GCJ-02) to Baidu (BD-09): {latitude, longitude}.
     */
    public static double[] gaoDeToBaidu(double lat, double lon) {
        return BdToGcjencryptUtils.gcjToBd(lat, lon);
    }

    /**
     * Puts a marker at latLng: 1 the passenger's start, 2 and 4 the destination, 3 the driver's
     * start. A null position adds nothing.
     */
    public static Marker markerLocation(AMap aMap, LatLng latLng, int type) {
        if (aMap == null || latLng == null) {
            return null;
        }
        int icon;
        switch (type) {
            case 1:
                icon = R.drawable.start;
                break;
            case 3:
                icon = R.drawable.car_position;
                break;
            default:
                icon = R.drawable.final_end;
                break;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromResource(icon));
        return aMap.addMarker(options);
    }

    /**
     * A car marker for a driver near the passenger, titled with the driver's name.
     */
    public static Marker addEmulateData(AMap aMap, LatLng latLng, Driver driver) {
        if (aMap == null || latLng == null) {
            return null;
        }
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_position));
        if (driver != null && driver.getDriverName() != null) {
            options.title(driver.getDriverName());
        }
        return aMap.addMarker(options);
    }
}
