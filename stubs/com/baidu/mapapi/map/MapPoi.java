// Stand-in for the Baidu map SDK's MapPoi (not served): a labelled place of the base map. The
// stand-in map draws no base map, so no MapPoi is ever clicked.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
