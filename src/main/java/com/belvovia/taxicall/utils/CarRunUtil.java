package com.belvovia.taxicall.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.belvovia.R;

import java.util.List;

/**
 * Moves a car marker along a driving route, one route point per step, so the passenger sees the
 * driver coming. With isOnCar the passenger is in the car and the travelled part is drawn as a
 * line as well.
 */
public class CarRunUtil {

    /**
     * Time between two steps, in milliseconds.
     */
    private static final long STEP_MILLIS = 200;
    private final Context mContext;
    private final AMap mAmap;
    private final List<LatLonPoint> mPoints;
    private final boolean mIsOnCar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Marker mCarMarker;
    private int mIndex;

    public CarRunUtil(Context context, AMap aMap, List<LatLonPoint> points, boolean isOnCar) {
        this.mContext = context;
        this.mAmap = aMap;
        this.mPoints = points;
        this.mIsOnCar = isOnCar;
    }

    /**
     * Starts at the first route point; does nothing for an empty route.
     */
    public void carRunning() {
        if (mAmap == null || mPoints == null || mPoints.isEmpty()) {
            return;
        }
        mIndex = 0;
        MarkerOptions options = new MarkerOptions();
        options.anchor(0.5f, 0.5f);
        options.position(toLatLng(mPoints.get(0)));
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_drive_select));
        mCarMarker = mAmap.addMarker(options);
        mHandler.postDelayed(step, STEP_MILLIS);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (mCarMarker == null || mIndex >= mPoints.size() - 1) {
                return;
            }
            LatLng from = toLatLng(mPoints.get(mIndex));
            mIndex++;
            LatLng to = toLatLng(mPoints.get(mIndex));
            mCarMarker.setPosition(to);
            mCarMarker.setRotateAngle(angle(from, to));
            if (mIsOnCar) {
                mAmap.addPolyline(new PolylineOptions().add(from, to).width(5).color(0xff00ff00));
            }
            mHandler.postDelayed(this, STEP_MILLIS);
        }
    };

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * Heading from one point to the next, in degrees counter-clockwise from north, as the marker
     * takes it.
     */
    private static float angle(LatLng from, LatLng to) {
        double dy = to.latitude - from.latitude;
        double dx = to.longitude - from.longitude;
        double degrees = Math.toDegrees(Math.atan2(dx, dy));
        return (float) (360 - degrees) % 360;
    }
}
