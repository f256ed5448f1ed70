// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (not served): makes camera changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * This stub has only six factories, while the SDK's also has newLatLngZoom, zoomBy and scrollBy
 * among others.
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return status == null ? null : new MapStatusUpdate(MapStatusUpdate.STATUS, status, null, 0, null);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return latLng == null ? null : new MapStatusUpdate(MapStatusUpdate.LATLNG, null, latLng, 0, null);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return bounds == null ? null : new MapStatusUpdate(MapStatusUpdate.BOUNDS, null, null, 0, bounds);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(MapStatusUpdate.ZOOM_TO, null, null, zoom, null);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, null, 1, null);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, null, -1, null);
    }
}
