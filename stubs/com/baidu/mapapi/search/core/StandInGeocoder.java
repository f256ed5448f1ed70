// The Baidu search stand-ins' own helper; no class of this name is in the Baidu SDK. The map SDK
// asks Baidu's servers about places; here geocoding, reverse geocoding, suggestions and nearby
// search ask Android's Geocoder, as the AMap stand-ins do, on one worker thread (the geocoder may
// block on its lookup), so that answers come back in the order asked. The SDK's searches are
// made without a Context: the geocoder gets the application's.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInGeocoder {
    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "BaiduSearch");
        t.setDaemon(true);
        return t;
    });

    private StandInGeocoder() {
    }

    /** The device's geocoder, or null when it has none. */
    public static Geocoder geocoder() {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : new Geocoder(app, Locale.CHINA);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The places that the geocoder finds for the keyword, asked within the city when one is given. */
    public static List<Address> named(Geocoder geocoder, String keyword, String city, int max) throws IOException {
        String shortCity = shortCity(city);
        String name = shortCity.isEmpty() || keyword.contains(shortCity) ? keyword : city.trim() + " " + keyword;
        return geocoder.getFromLocationName(name, max);
    }

    /** Whether the address lies in the city ("三亚" or "三亚市"); an empty city holds every address. */
    public static boolean inCity(Address a, String city) {
        String shortCity = shortCity(city);
        if (shortCity.isEmpty()) {
            return true;
        }
        for (String area : new String[] {a.getLocality(), a.getSubAdminArea(), a.getAdminArea()}) {
            if (area != null && area.contains(shortCity)) {
                return true;
            }
        }
        return false;
    }

    private static String shortCity(String city) {
        return city == null ? "" : city.trim().replaceAll("市$", "");
    }

    /** The address as one line: its first address line, else its name. */
    public static String line(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
    }

    /** The place's name: its feature name, else its address line. */
    public static String name(Address a) {
        return a.getFeatureName() != null ? a.getFeatureName() : line(a);
    }

    /** The address's point, or null when the geocoder gave none. */
    public static LatLng point(Address a) {
        return a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : null;
    }

    /** The place as a search result, with its distance from the point searched around. */
    public static PoiInfo poi(Address a, LatLng from) {
        PoiInfo info = new PoiInfo();
        info.name = name(a);
        info.address = line(a);
        info.city = a.getLocality();
        info.phoneNum = a.getPhone();
        info.postCode = a.getPostalCode();
        info.location = point(a);
        if (from != null && info.location != null) {
            info.distance = (int) Math.round(DistanceUtil.getDistance(from, info.location));
        }
        return info;
    }
}
