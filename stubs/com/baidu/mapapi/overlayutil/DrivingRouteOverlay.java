// Stand-in for the Baidu map SDK's overlay utility DrivingRouteOverlay (not served): draws a
// driving route line on a map and fits the map to it.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    private final List<Overlay> overlays = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        routeLine = line;
    }

    /** Replaces what this overlay drew before with the route's line. */
    public final void addToMap() {
        removeFromMap();
        if (baiduMap == null || routeLine == null) {
            return;
        }
        List<LatLng> points = routeLine.getPoints();
        if (points.size() >= 2) {
            overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(0xAA3A7FE3)));
        }
    }

    public final void removeFromMap() {
        for (Overlay o : overlays) {
            if (o != null) {
                o.remove();
            }
        }
        overlays.clear();
    }

    /** Centres and zooms the map so that the whole route shows. */
    public void zoomToSpan() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : routeLine.getPoints()) {
            builder.include(p);
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
