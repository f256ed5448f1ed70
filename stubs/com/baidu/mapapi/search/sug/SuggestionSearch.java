// Stand-in for the Baidu map SDK's SuggestionSearch (not served): suggests the places that
// Android's Geocoder finds for the keyword, asked within the given city, those in the city first,
// at most ten. The result reaches the listener on the main thread.
package com.baidu.mapapi.search.sug;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * When the geocoder can't be reached the result is RESULT_NOT_FOUND with a null list, as when
 * nothing matches, whereas the SDK reports network failures with their own error codes.
 */
public class SuggestionSearch {
    private static final int MAX = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.keyword.trim().isEmpty()) {
            return false;
        }
        StandInGeocoder.WORKER.execute(() -> {
            List<SuggestionResult.SuggestionInfo> all = suggest(option.keyword.trim(), option.city);
            final SuggestionResult result = all.isEmpty()
                    ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                    : new SuggestionResult(SearchResult.ERRORNO.NO_ERROR, all);
            handler.post(() -> {
                if (listener != null && !destroyed) {
                    listener.onGetSuggestionResult(result);
                }
            });
        });
        return true;
    }

    private static List<SuggestionResult.SuggestionInfo> suggest(String keyword, String city) {
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<>();
        Geocoder geocoder = StandInGeocoder.geocoder();
        try {
            for (Address a : geocoder == null ? new ArrayList<Address>() : StandInGeocoder.named(geocoder, keyword, city, MAX)) {
                if (StandInGeocoder.name(a) == null) {
                    continue;
                }
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = StandInGeocoder.name(a);
                info.city = a.getLocality();
                info.district = a.getSubLocality();
                info.pt = StandInGeocoder.point(a);
                (StandInGeocoder.inCity(a, city) ? inCity : elsewhere).add(info);
            }
        } catch (IOException e) {
            // the geocoder can't be reached: no suggestions
        }
        inCity.addAll(elsewhere);
        return inCity;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
