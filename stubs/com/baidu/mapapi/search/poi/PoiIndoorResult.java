// Stand-in for the Baidu map SDK's PoiIndoorResult (not served): the app only receives it in a listener
// method that the stand-in never calls (it runs nearby searches only).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
