// The stand-in's own gazetteer; no class of this name is in the Baidu SDK. The map SDK asks
// Baidu's servers about places; here geocoding, reverse geocoding, suggestions, nearby search
// and the addresses of LocationClient fixes all answer from the places put in with add() (by a
// test or a run's setup). With no places, those searches find nothing.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {
    private static final List<Place> PLACES = new ArrayList<>();

    private StandInPlaces() {
    }

    /** A named place at a point, with its administrative address parts. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final LatLng location;
        public String street = "";
        public String streetNumber = "";
        public String country = "中国";
        public String countryCode = "0";
        public int cityCode;
        public String uid;
        public String phoneNum;
        public String postCode;

        public Place(String name, String address, String province, String city, String district, LatLng location) {
            if (location == null) {
                throw new IllegalArgumentException("a place needs a location");
            }
            this.name = name == null ? "" : name;
            this.address = address == null ? "" : address;
            this.province = province == null ? "" : province;
            this.city = city == null ? "" : city;
            this.district = district == null ? "" : district;
            this.location = location;
        }

        /** The address as the search service formats it: province, city, district, street, number. */
        public String formattedAddress() {
            String head = province.equals(city) ? city : province + city;
            return head + district + street + streetNumber;
        }

        public PoiInfo toPoiInfo(LatLng from) {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.uid = uid;
            info.address = address;
            info.city = city;
            info.phoneNum = phoneNum;
            info.postCode = postCode;
            info.location = location;
            if (from != null) {
                info.distance = (int) Math.round(DistanceUtil.getDistance(from, location));
            }
            return info;
        }
    }

    public static synchronized void add(Place place) {
        if (place != null) {
            PLACES.add(place);
        }
    }

    public static synchronized void clear() {
        PLACES.clear();
    }

    public static synchronized List<Place> all() {
        return new ArrayList<>(PLACES);
    }

    /** The place nearest to the point, or null when there are none. */
    public static synchronized Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d < bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The places within radius metres of the point, nearest first. */
    public static synchronized List<Place> near(LatLng point, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place p : PLACES) {
            if (DistanceUtil.getDistance(point, p.location) <= radius) {
                found.add(p);
            }
        }
        sortByDistance(found, point);
        return found;
    }

    public static void sortByDistance(List<Place> places, final LatLng point) {
        java.util.Collections.sort(places, new java.util.Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
    }

    /** Whether a city given to a search ("三亚" or "三亚市") names the place's city; an empty one names all. */
    public static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String c = trimCity(city);
        String pc = trimCity(p.city);
        return !pc.isEmpty() && (pc.equals(c) || pc.contains(c) || c.contains(pc));
    }

    private static String trimCity(String city) {
        String c = city == null ? "" : city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /** Whether the keyword is part of the place's name or address (case ignored). */
    public static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String k = keyword.trim().toLowerCase();
        return p.name.toLowerCase().contains(k) || p.address.toLowerCase().contains(k);
    }
}
