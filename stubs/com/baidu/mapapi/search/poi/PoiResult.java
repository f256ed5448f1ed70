// Stand-in for the Baidu map SDK's PoiResult (not served): one page of found places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Unlike the SDK's PoiResult, no getters expose the current page or the total place count.
 */
public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final int currentPageNum;
    private final int totalPageNum;
    private final int totalPoiNum;

    PoiResult(ERRORNO error, List<PoiInfo> pois, int currentPageNum, int totalPageNum, int totalPoiNum) {
        super(error);
        this.pois = pois;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
        this.totalPoiNum = totalPoiNum;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

}
