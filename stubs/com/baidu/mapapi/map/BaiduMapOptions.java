// Stand-in for the Baidu map SDK's BaiduMapOptions (not served): options for a MapView made in
// code; the stand-in map starts from its default status.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    public BaiduMapOptions() {
    }
}
