// Stand-in for AMap search's RouteSearch, replacing the served com.amap.api:search 9.7.1 copy of
// RouteSearch and its nested FromAndTo, DriveRouteQuery and OnRouteSearchListener (the rest of
// the search jar is used as served). The served version does not fit the app's calls and can't
// run here: its constructor declares and, under Robolectric, throws AMapException (privacy
// consent not given), its OnRouteSearchListener has a fourth method (onRideRouteSearched) that
// the app's listeners lack, it reports success as 1000 where the app tests for 0, and it asks
// AMap's web service. With no road network, a drive is the straight line from the start through
// the passed-by points to the end: one step per leg, its length the great-circle distance and
// its time that length at 30 km/h. The result (code 0 on success, as the SDK that the app was
// written for) reaches the listener on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private static final double EARTH_RADIUS = 6378137.0;
    private static final double METRES_PER_SECOND = 30 / 3.6;
    /** Result code for a route found, and for a query without both ends. */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_INVALID_PARAMS = 1901;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final DriveRouteResult result;
        final int code;
        if (query == null || query.fromAndTo == null || query.fromAndTo.from == null || query.fromAndTo.to == null) {
            result = null;
            code = CODE_INVALID_PARAMS;
        } else {
            List<LatLonPoint> stops = new ArrayList<>();
            stops.add(query.fromAndTo.from);
            if (query.passedByPoints != null) {
                stops.addAll(query.passedByPoints);
            }
            stops.add(query.fromAndTo.to);
            List<DriveStep> steps = new ArrayList<>();
            List<LatLonPoint> line = new ArrayList<>();
            float total = 0;
            for (int i = 0; i + 1 < stops.size(); i++) {
                LatLonPoint a = stops.get(i), b = stops.get(i + 1);
                float metres = (float) distance(a, b);
                DriveStep step = new DriveStep();
                List<LatLonPoint> leg = new ArrayList<>();
                leg.add(a.copy());
                leg.add(b.copy());
                step.setPolyline(leg);
                step.setDistance(metres);
                step.setDuration((float) (metres / METRES_PER_SECOND));
                steps.add(step);
                if (line.isEmpty()) {
                    line.add(a.copy());
                }
                line.add(b.copy());
                total += metres;
            }
            DrivePath path = new DrivePath();
            path.setSteps(steps);
            path.setPolyline(line);
            path.setDistance(total);
            path.setDuration(Math.round(total / METRES_PER_SECOND));
            List<DrivePath> paths = new ArrayList<>();
            paths.add(path);
            result = new DriveRouteResult();
            result.setStartPos(query.fromAndTo.from);
            result.setTargetPos(query.fromAndTo.to);
            result.setPaths(paths);
            code = CODE_SUCCESS;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    private static double distance(LatLonPoint p1, LatLonPoint p2) {
        double lat1 = Math.toRadians(p1.getLatitude());
        double lat2 = Math.toRadians(p2.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(p2.getLongitude() - p1.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;
        final List<List<LatLonPoint>> avoidPolygons;
        final String avoidRoad;

        /** mode: the driving strategy, kept; a straight-line route is the same under each. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

    }
}
