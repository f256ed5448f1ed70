// Stand-in for AMap search's GeocodeSearch, replacing the served com.amap.api:search 9.7.1 copy of
// GeocodeSearch and its nested OnGeocodeSearchListener (RegeocodeQuery, RegeocodeResult,
// RegeocodeAddress and the rest of the jar are used as served). The served one can't run here:
// its constructor throws AMapException under Robolectric (privacy consent not given) and it asks
// AMap's web service. This one asks Android's Geocoder for the address of the query's point and
// fills a RegeocodeAddress from it. The result (code 0 on success, the address null when the
// geocoder knows none, as the SDK that the app was written for) reaches the listener on the main
// thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GeocodeSearch {
    /** Coordinates as AMap gives them (GCJ-02); the geocoder takes them as they are. */
    public static final String AMAP = "autonavi";
    /** The geocoder may block on its lookup: one worker, so that results come back in the order asked. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GeocodeSearch");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public final void getFromLocationAsyn(final RegeocodeQuery query) {
        WORKER.execute(() -> {
            RegeocodeResult result = null;
            int code;
            LatLonPoint point = query == null ? null : query.getPoint();
            if (point == null) {
                code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            } else if (!Geocoder.isPresent()) {
                code = AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE;
            } else {
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    result = new RegeocodeResult(query, found == null || found.isEmpty() ? null : address(found.get(0)));
                    code = 0;
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
            }
            final RegeocodeResult reply = result;
            final int replyCode = code;
            handler.post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(reply, replyCode);
                }
            });
        });
    }

    private static RegeocodeAddress address(Address a) {
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName());
        address.setCountry(a.getCountryName());
        address.setCountryCode(a.getCountryCode());
        address.setProvince(a.getAdminArea());
        address.setCity(a.getLocality());
        address.setDistrict(a.getSubLocality());
        return address;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
