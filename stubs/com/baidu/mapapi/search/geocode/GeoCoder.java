// Stand-in for the Baidu map SDK's GeoCoder (not served). Geocoding asks Android's Geocoder for
// the address within the given city and gives the first place's point; reverse geocoding asks it
// for the point's address, its parts and the places it names there, nearest first, and describes
// the point by the nearest of them. Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInGeocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every failure comes back as RESULT_NOT_FOUND, whether the device has no geocoder, the address is
 * empty, the geocoder can't be reached or no place lies in the city, whereas the SDK also reports
 * errors such as NETWORK_ERROR.
 */
public class GeoCoder {
    /** As many addresses as the geocoder is asked for at once. */
    private static final int MAX = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        StandInGeocoder.WORKER.execute(() -> {
            final GeoCodeResult result = find(option.city, option.address.trim());
            handler.post(() -> {
                if (listener != null && !destroyed) {
                    listener.onGetGeoCodeResult(result);
                }
            });
        });
        return true;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        StandInGeocoder.WORKER.execute(() -> {
            final ReverseGeoCodeResult result = describe(option.location);
            handler.post(() -> {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static GeoCodeResult find(String city, String address) {
        Geocoder geocoder = StandInGeocoder.geocoder();
        if (geocoder != null && !address.isEmpty()) {
            try {
                for (Address a : StandInGeocoder.named(geocoder, address, city, MAX)) {
                    if (StandInGeocoder.point(a) != null && StandInGeocoder.inCity(a, city)) {
                        return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, StandInGeocoder.point(a), address);
                    }
                }
            } catch (IOException e) {
                // the geocoder can't be reached: nothing found
            }
        }
        return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, address);
    }

    private static ReverseGeoCodeResult describe(final LatLng point) {
        Geocoder geocoder = StandInGeocoder.geocoder();
        List<Address> found = null;
        try {
            found = geocoder == null ? null : geocoder.getFromLocation(point.latitude, point.longitude, MAX);
        } catch (IOException e) {
            // the geocoder can't be reached: nothing found
        }
        if (found == null || found.isEmpty()) {
            ReverseGeoCodeResult none = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
            none.location = point;
            return none;
        }
        Address first = found.get(0);
        // cityCode is never set, so getCityCode gives 0 here, while the SDK fills in Baidu's code
        // for the city.
        ReverseGeoCodeResult r = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
        r.location = point;
        r.address = StandInGeocoder.line(first);
        ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
        parts.countryName = first.getCountryName();
        parts.province = first.getAdminArea();
        parts.city = first.getLocality();
        parts.district = first.getSubLocality();
        parts.street = first.getThoroughfare();
        parts.streetNumber = first.getSubThoroughfare();
        r.addressDetail = parts;
        List<PoiInfo> pois = new ArrayList<>();
        for (Address a : found) {
            if (StandInGeocoder.point(a) != null && a.getFeatureName() != null) {
                pois.add(StandInGeocoder.poi(a, point));
            }
        }
        Collections.sort(pois, (a, b) -> Integer.compare(a.distance, b.distance));
        r.poiList = pois;
        if (!pois.isEmpty()) {
            r.sematicDescription = pois.get(0).name + "附近" + pois.get(0).distance + "米";
        }
        return r;
    }
}
