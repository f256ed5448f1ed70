// Stand-in for the Baidu map SDK's WalkingRouteResult (not served): the app only receives it in a listener
// method that the stand-in never calls (it plans driving routes only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
