// Stand-in for AMap search's PoiSearch, replacing the served com.amap.api:search 9.7.1 copy of
// PoiSearch and its nested Query and OnPoiSearchListener (PoiResult, PoiItem and the rest of the
// jar are used as served). The served one can't run here: its constructor throws AMapException
// under Robolectric (privacy consent not given) and it asks AMap's web service. This one asks
// Android's Geocoder for the keyword, within the query's city when it names one, and makes a
// PoiItem of each place found, one page of them as the query asks. The result (code 0 on success,
// as the SDK that the app was written for) reaches the listener on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoiSearch {
    /** The geocoder may block on its lookup: one worker, so that results come back in the order asked. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PoiSearch");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        WORKER.execute(() -> {
            PoiResult result = null;
            int code;
            if (query == null || query.keyword == null || query.keyword.trim().isEmpty()) {
                code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            } else if (!Geocoder.isPresent()) {
                code = AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE;
            } else {
                try {
                    result = search();
                    code = 0;
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
            }
            final PoiResult found = result;
            final int reply = code;
            handler.post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(found, reply);
                }
            });
        });
    }

    /** The page asked for (pages count from 1) of the places in the city that the geocoder finds. */
    private PoiResult search() throws IOException {
        String keyword = query.keyword.trim();
        String shortCity = query.city == null ? "" : query.city.trim().replaceAll("市$", "");
        String name = shortCity.isEmpty() || keyword.contains(shortCity) ? keyword : query.city.trim() + " " + keyword;
        int pageSize = Math.max(1, query.pageSize);
        int pageNum = Math.max(1, query.pageNum);
        List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocationName(name, pageSize * pageNum);
        List<PoiItem> all = new ArrayList<>();
        for (Address a : addresses == null ? Collections.<Address>emptyList() : addresses) {
            if (!a.hasLatitude() || !a.hasLongitude() || !shortCity.isEmpty() && !inCity(a, shortCity)) {
                continue;
            }
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            String title = a.getFeatureName() != null ? a.getFeatureName() : line;
            if (title == null) {
                continue;
            }
            PoiItem item = new PoiItem(null, new LatLonPoint(a.getLatitude(), a.getLongitude()), title, line);
            item.setProvinceName(a.getAdminArea());
            item.setCityName(a.getLocality() != null ? a.getLocality() : query.city);
            item.setAdName(a.getSubLocality());
            all.add(item);
        }
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        ArrayList<PoiItem> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
        return PoiResult.createPagedResult(query, null, new ArrayList<String>(), new ArrayList<>(), pageSize, all.size(), page);
    }

    private static boolean inCity(Address a, String shortCity) {
        for (String area : new String[] {a.getLocality(), a.getSubAdminArea(), a.getAdminArea()}) {
            if (area != null && area.contains(shortCity)) {
                return true;
            }
        }
        return false;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        /** category: AMap's POI types, kept; the geocoder searches by name alone. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }
}
