// Stand-in for the Baidu map SDK's PoiSearch (not served): a nearby search lists the
// StandInPlaces places whose name or address contains the keyword within the radius of the
// point, nearest first, with their distance, a page at a time. The result reaches the listener
// on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null || option.keyword == null) {
            return false;
        }
        List<StandInPlaces.Place> found = new ArrayList<>();
        for (StandInPlaces.Place p : StandInPlaces.near(option.location, option.radius)) {
            if (StandInPlaces.matches(p, option.keyword)) {
                found.add(p);
            }
        }
        int total = found.size();
        int pages = (total + option.pageCapacity - 1) / option.pageCapacity;
        int from = option.pageNum * option.pageCapacity;
        final PoiResult result;
        if (total == 0 || option.pageNum < 0 || from >= total) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.pageNum, pages, total);
        } else {
            List<PoiInfo> page = new ArrayList<>();
            for (StandInPlaces.Place p : found.subList(from, Math.min(total, from + option.pageCapacity))) {
                page.add(p.toPoiInfo(option.location));
            }
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, option.pageNum, pages, total);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
