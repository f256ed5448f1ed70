package com.belvovia.taxicall.task;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.belvovia.taxicall.utils.PositionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ride being planned: start and end point, shared by the taxi screens. search asks AMap for
 * the driving route between them and tells every listener its length and time.
 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {

    private static final String TAG = "TAXI_PASSENGER";
    private static RouteTask mRouteTask;
    private RouteSearch mRouteSearch;
    private PositionEntity mFromPoint;
    private PositionEntity mToPoint;
    private final List<OnRouteCalculateListener> mListeners = new ArrayList<OnRouteCalculateListener>();

    public interface OnRouteCalculateListener {
        /**
         * totalLength and remainLength in kilometres (equal for a route from the start), time in
         * minutes.
         */
        void onRouteCalculate(float totalLength, float remainLength, int time);
    }

    public static RouteTask getInstance(Context context) {
        if (mRouteTask == null) {
            mRouteTask = new RouteTask(context.getApplicationContext());
        }
        return mRouteTask;
    }

    private RouteTask(Context context) {
        try {
            mRouteSearch = new RouteSearch(context);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            Log.e(TAG, "route search unavailable: " + e.getMessage());
        }
    }

    public PositionEntity getStartPoint() {
        return mFromPoint;
    }

    public void setStartPoint(PositionEntity fromPoint) {
        mFromPoint = fromPoint;
    }

    public PositionEntity getEndPoint() {
        return mToPoint;
    }

    public void setEndPoint(PositionEntity toPoint) {
        mToPoint = toPoint;
    }

    /**
     * Plans the route between the stored start and end; does nothing until both are set.
     */
    public void search() {
        if (mFromPoint == null || mToPoint == null) {
            return;
        }
        search(mFromPoint, mToPoint);
    }

    /**
     * Plans the route between the two points given, leaving the stored points as they are.
     */
    public void search(PositionEntity startPoint, PositionEntity endPoint) {
        if (mRouteSearch == null || startPoint == null || endPoint == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(startPoint.latitue, startPoint.longitude),
                new LatLonPoint(endPoint.latitue, endPoint.longitude));
        // Mode 0: the default (fastest) drive.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    public void addRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (this) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
        synchronized (this) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        if (!isSuccess(code) || result == null || result.getPaths() == null
                || result.getPaths().isEmpty()) {
            Log.e(TAG, "route search failed: " + code);
            return;
        }
        DrivePath path = result.getPaths().get(0);
        float km = path.getDistance() / 1000f;
        int minutes = Math.round(path.getDuration() / 60f);
        List<OnRouteCalculateListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<OnRouteCalculateListener>(mListeners);
        }
        for (OnRouteCalculateListener listener : listeners) {
            listener.onRouteCalculate(km, km, minutes);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
    }

    /**
     * Success is 0 in the SDK the app was written for and 1000 in later ones.
     */
    static boolean isSuccess(int code) {
        return code == 0 || code == AMapException.CODE_AMAP_SUCCESS;
    }
}
