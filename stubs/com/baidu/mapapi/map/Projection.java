// Stand-in for the Baidu map SDK's Projection (not served): converts between map points and
// screen pixels of the MapView from the map's current status (Web Mercator, 256-pixel tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        MapStatus status = map.getMapStatus();
        double scale = worldSize(status.zoom);
        double x = (mercX(point.longitude) - mercX(status.target.longitude)) * scale + map.width() / 2.0;
        double y = (mercY(point.latitude) - mercY(status.target.latitude)) * scale + map.height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        MapStatus status = map.getMapStatus();
        double scale = worldSize(status.zoom);
        double mx = mercX(status.target.longitude) + (point.x - map.width() / 2.0) / scale;
        double my = mercY(status.target.latitude) + (point.y - map.height() / 2.0) / scale;
        return new LatLng(latitude(my), longitude(mx));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Mercator x in 0..1 from west to east. */
    static double mercX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Mercator y in 0..1 from north to south. */
    static double mercY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double longitude(double mercX) {
        return mercX * 360 - 180;
    }

    static double latitude(double mercY) {
        double n = Math.PI - 2 * Math.PI * mercY;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** The highest zoom at which the bounds fit a width x height view. */
    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double dx = Math.abs(mercX(bounds.northeast.longitude) - mercX(bounds.southwest.longitude));
        double dy = Math.abs(mercY(bounds.southwest.latitude) - mercY(bounds.northeast.latitude));
        double zx = dx <= 0 || width <= 0 ? Double.MAX_VALUE : log2(width / (256 * dx));
        double zy = dy <= 0 || height <= 0 ? Double.MAX_VALUE : log2(height / (256 * dy));
        double z = Math.min(zx, zy);
        return z == Double.MAX_VALUE ? BaiduMap.MAX_ZOOM : (float) z;
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
