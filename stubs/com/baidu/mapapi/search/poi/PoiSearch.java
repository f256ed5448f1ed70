// Stand-in for the Baidu map SDK's PoiSearch (not served): a nearby search asks Android's Geocoder
// for the keyword within the square around the point and lists the places within the radius,
// nearest first, with their distance, a page at a time. The result reaches the listener on the
// main thread.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearch {
    /** As many places as the geocoder is asked for around a point. */
    private static final int MAX = 100;
    private static final double METRES_PER_DEGREE = 111320;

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

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null || option.keyword == null) {
            return false;
        }
        StandInGeocoder.WORKER.execute(() -> {
            List<PoiInfo> found = near(option);
            int total = found.size();
            int pages = (total + option.pageCapacity - 1) / option.pageCapacity;
            int from = option.pageNum * option.pageCapacity;
            final PoiResult result;
            if (total == 0 || option.pageNum < 0 || from >= total) {
                result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, option.pageNum, pages, total);
            } else {
                List<PoiInfo> page = new ArrayList<>(found.subList(from, Math.min(total, from + option.pageCapacity)));
                result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, option.pageNum, pages, total);
            }
            handler.post(() -> {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(result);
                }
            });
        });
        return true;
    }

    /** The places named by the keyword within the radius of the point, nearest first. */
    private static List<PoiInfo> near(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        Geocoder geocoder = StandInGeocoder.geocoder();
        if (geocoder == null || option.keyword.trim().isEmpty()) {
            return found;
        }
        double dLat = option.radius / METRES_PER_DEGREE;
        double dLng = dLat / Math.max(0.01, Math.cos(Math.toRadians(option.location.latitude)));
        try {
            List<Address> addresses = geocoder.getFromLocationName(option.keyword.trim(), MAX,
                    option.location.latitude - dLat, option.location.longitude - dLng,
                    option.location.latitude + dLat, option.location.longitude + dLng);
            for (Address a : addresses == null ? new ArrayList<Address>() : addresses) {
                PoiInfo info = StandInGeocoder.poi(a, option.location);
                if (info.location != null && info.name != null && info.distance <= option.radius) {
                    found.add(info);
                }
            }
        } catch (IOException e) {
            // the geocoder can't be reached: nothing found
        }
        Collections.sort(found, (a, b) -> Integer.compare(a.distance, b.distance));
        return found;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
