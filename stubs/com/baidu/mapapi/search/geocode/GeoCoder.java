// Stand-in for the Baidu map SDK's GeoCoder (not served). Geocoding finds the StandInPlaces
// place whose name or address is the given address (else contains it, else is contained in it)
// in the given city; reverse geocoding describes the point by the nearest place's address
// parts and lists the places within 1000 m. Results reach the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double POI_RADIUS = 1000;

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

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        final GeoCodeResult result = find(option.city, option.address.trim());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = describe(option.location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(result);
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

    private static GeoCodeResult find(String city, String address) {
        StandInPlaces.Place exact = null, containing = null, contained = null;
        for (StandInPlaces.Place p : StandInPlaces.all()) {
            if (address.isEmpty() || !StandInPlaces.inCity(p, city)) {
                continue;
            }
            if (address.equals(p.name) || address.equals(p.address) || address.equals(p.formattedAddress())) {
                exact = exact == null ? p : exact;
            } else if (StandInPlaces.matches(p, address)) {
                containing = containing == null ? p : containing;
            } else if ((!p.name.isEmpty() && address.contains(p.name))
                    || (!p.address.isEmpty() && address.contains(p.address))) {
                contained = contained == null ? p : contained;
            }
        }
        StandInPlaces.Place found = exact != null ? exact : containing != null ? containing : contained;
        if (found == null) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, address);
        }
        return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, found.location, address);
    }

    private static ReverseGeoCodeResult describe(LatLng point) {
        StandInPlaces.Place nearest = StandInPlaces.nearest(point);
        if (nearest == null) {
            ReverseGeoCodeResult none = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
            none.location = point;
            return none;
        }
        ReverseGeoCodeResult r = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
        r.location = point;
        r.address = nearest.formattedAddress();
        ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
        parts.countryName = nearest.country;
        parts.province = nearest.province;
        parts.city = nearest.city;
        parts.district = nearest.district;
        parts.street = nearest.street;
        parts.streetNumber = nearest.streetNumber;
        r.addressDetail = parts;
        r.cityCode = nearest.cityCode;
        List<PoiInfo> pois = new ArrayList<>();
        for (StandInPlaces.Place p : StandInPlaces.near(point, POI_RADIUS)) {
            pois.add(p.toPoiInfo(point));
        }
        r.poiList = pois;
        int metres = (int) Math.round(DistanceUtil.getDistance(point, nearest.location));
        r.sematicDescription = nearest.name + "附近" + metres + "米";
        return r;
    }
}
