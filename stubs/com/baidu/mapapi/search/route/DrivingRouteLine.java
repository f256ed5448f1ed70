// Stand-in for the Baidu map SDK's DrivingRouteLine (not served): one route, its points, length
// in metres and time in seconds.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    private final List<LatLng> points;
    private final int distance;
    private final int duration;
    private final String title;

    DrivingRouteLine(List<LatLng> points, int distance, int duration, String title) {
        this.points = points;
        this.distance = distance;
        this.duration = duration;
        this.title = title;
    }

    /** The route's points from start to end. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }
}
