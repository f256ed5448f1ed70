// Stand-in for the Baidu map SDK's MapStatusUpdate (not served): a change to a map's camera,
// made by MapStatusUpdateFactory and applied by BaiduMap to its current status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    static final int STATUS = 0, LATLNG = 1, ZOOM_TO = 2, ZOOM_BY = 3, BOUNDS = 4;

    final int kind;
    final MapStatus status;
    final LatLng latLng;
    final float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(int kind, MapStatus status, LatLng latLng, float zoom, LatLngBounds bounds) {
        this.kind = kind;
        this.status = status;
        this.latLng = latLng;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status this update makes from the current one on a map of the given size in pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        LatLng target = current.target;
        float z = current.zoom;
        switch (kind) {
            case STATUS:
                if (status.target != null) {
                    target = status.target;
                }
                if (!Float.isNaN(status.zoom)) {
                    z = status.zoom;
                }
                break;
            case LATLNG:
                target = latLng;
                break;
            case ZOOM_TO:
                z = zoom;
                break;
            case ZOOM_BY:
                z = current.zoom + zoom;
                break;
            case BOUNDS:
                target = bounds.getCenter();
                z = Projection.zoomToFit(bounds, width, height);
                break;
            default:
                break;
        }
        return new MapStatus(target, BaiduMap.clampZoom(z));
    }
}
