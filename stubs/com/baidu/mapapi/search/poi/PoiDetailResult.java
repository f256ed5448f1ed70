// Stand-in for the Baidu map SDK's PoiDetailResult (not served): the app only receives it in a listener
// method that the stand-in never calls (it runs nearby searches only).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
