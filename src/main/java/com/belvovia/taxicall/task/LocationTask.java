/*
 * Gets the passenger's position as a PositionEntity for a listener. getInstance shares one task
 * per application context. setOnLocationGetListener names the receiver. startSingleLocate creates
 * the AMap client lazily and asks for a single high-accuracy fix with its address.
 * onLocationChanged turns a good fix into an entity passed to onLocationGet. onDestroy frees the
 * client and drops the listener, so the listener must be set again before the next request.
 */
package com.belvovia.taxicall.task;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;

/**
 * The passenger's position from AMap location, one fix per request, with its address.
 */
public class LocationTask implements AMapLocationListener {

    private static final String TAG = "TAXI_PASSENGER";
    private static LocationTask mLocationTask;
    private final Context mContext;
    private AMapLocationClient mLocationClient;
    private OnLocationGetListener mOnLocationGetListener;

    private LocationTask(Context context) {
        // Holding the application context keeps the shared task from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    /** One per application (a new application, as in each test, gets its own). */
    public static LocationTask getInstance(Context context) {
        // The contexts are compared by identity; a new task starts with no client or listener, so
        // callers set the listener again.
        if (mLocationTask == null || mLocationTask.mContext != context.getApplicationContext()) {
            mLocationTask = new LocationTask(context);
        }
        return mLocationTask;
    }

    public void setOnLocationGetListener(OnLocationGetListener listener) {
        mOnLocationGetListener = listener;
    }

    /**
     * Asks for one fix; the listener gets it in onLocationGet.
     */
    public void startSingleLocate() {
        try {
            // The client is made once and reused; each call only replaces its options before
            // starting.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(mContext);
                mLocationClient.setLocationListener(this);
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        } catch (Exception e) {
            Log.e(TAG, "location unavailable: " + e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix or any nonzero error code is logged and dropped, so the listener hears
        // nothing for a failed request.
        if (location == null || location.getErrorCode() != 0) {
            Log.e(TAG, "location failed: " + (location == null ? "null" : location.getErrorCode()));
            return;
        }
        PositionEntity entity = new PositionEntity(location.getLatitude(), location.getLongitude(),
                location.getAddress(), location.getCity());
        // With no listener set, even a good fix is discarded.
        if (mOnLocationGetListener != null) {
            mOnLocationGetListener.onLocationGet(entity);
        }
    }

    /**
     * Stops locating and frees the client; the next request makes a new one.
     */
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            // Nulling the field makes the next startSingleLocate build a fresh client.
            mLocationClient = null;
        }
        mOnLocationGetListener = null;
    }
}
