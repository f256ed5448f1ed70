// Stand-in for the Baidu map SDK's PoiInfo (not served): one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public LatLng location;
    /** Metres from the point searched around. */
    public int distance;

    public void setDistance(int distance) {
        this.distance = distance;
    }

}
