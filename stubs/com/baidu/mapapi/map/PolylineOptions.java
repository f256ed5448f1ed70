// Stand-in for the Baidu map SDK's PolylineOptions (not served): a line through points, used by
// DrivingRouteOverlay to draw a route.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no dottedLine, visible or extraInfo options, which the SDK's PolylineOptions
 * offers.
 */
public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int color = 0xFF000000;
    int width = 5;
    int zIndex;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("points count can not less than 2");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        if (width > 0) {
            this.width = width;
        }
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalStateException("when you add polyline, you must at least supply points");
        }
        return new Polyline(this);
    }
}
