/*
 * Turns a latitude and longitude into an address through AMap reverse geocoding and hands it back
 * as a PositionEntity. The constructor creates the search client and registers this task as its
 * listener. search sends a query within RADIUS metres of the point. onRegeocodeSearched builds the
 * entity from the queried point and the found address and passes it to onRegecodeGet. Set the
 * listener before calling search, because a result that arrives with no listener is dropped.
 */
package com.belvovia.taxicall.task;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belvovia.taxicall.utils.OnLocationGetListener;
import com.belvovia.taxicall.utils.PositionEntity;

/**
 * The address of a point on the map (reverse geocoding by AMap), for a start point moved by hand.
 */
public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG = "TAXI_PASSENGER";
    /**
     * Search radius around the point, in metres.
     */
    private static final float RADIUS = 200;
    private GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;

    public RegeocodeTask(Context context) {
        try {
            // If the client cannot be created, the field stays null and every later search returns
            // at once.
            mGeocodeSearch = new GeocodeSearch(context);
            mGeocodeSearch.setOnGeocodeSearchListener(this);
        } catch (Exception e) {
            Log.e(TAG, "geocoding unavailable: " + e.getMessage());
        }
    }

    public void setOnLocationGetListener(OnLocationGetListener listener) {
        mOnLocationGetListener = listener;
    }

    /**
     * The listener gets the address in onRegecodeGet.
     */
    public void search(double latitude, double longitude) {
        if (mGeocodeSearch == null) {
            return;
        }
        // GeocodeSearch.AMAP marks the given point as AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), RADIUS, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // On a failed code or a missing address, nothing reaches the listener.
        if (!RouteTask.isSuccess(code) || result == null || result.getRegeocodeAddress() == null) {
            Log.e(TAG, "reverse geocoding failed: " + code);
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        // The coordinates come from the query that was sent, so the entity keeps exactly the point
        // that was asked about.
        LatLonPoint point = result.getRegeocodeQuery().getPoint();
        PositionEntity entity = new PositionEntity(point.getLatitude(), point.getLongitude(),
                address.getFormatAddress(), address.getCity());
        if (mOnLocationGetListener != null) {
            mOnLocationGetListener.onRegecodeGet(entity);
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
