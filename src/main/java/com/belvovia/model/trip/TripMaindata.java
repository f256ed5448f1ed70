/*
 * Decodes a composite payload into five lists: ad entries as tripad objects and four arrays of
 * Trip records. fromJson walks each named JSON array in turn and appends one parsed object per
 * element, keeping the order the payload gives. An absent array leaves its list empty. An element
 * that is not a JSON object makes getJSONObject throw JSONException, which aborts the whole parse,
 * and the partly filled instance is never returned.
 */
package com.belvovia.model.trip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lists are created with the instance, so callers can iterate them without null checks even
 * when the payload lacks an array.
 */
public class TripMaindata {
    public ArrayList<tripad> tripads = new ArrayList<tripad>();
    public ArrayList<Trip> trips = new ArrayList<Trip>();
    /**
     * Filled from the "hotDestinationList" array.
     */
    public ArrayList<Trip> countryList = new ArrayList<Trip>();
    public ArrayList<Trip> activityList = new ArrayList<Trip>();
    /**
     * Filled from the "strategyList" array.
     */
    public ArrayList<Trip> bookList = new ArrayList<Trip>();

    /**
     * Null input returns null, not an empty instance. The five arrays are read independently, so a
     * payload may supply any subset of them.
     */
    public static TripMaindata fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        TripMaindata data = new TripMaindata();

        JSONArray adArray = jsonObject.optJSONArray("adList");
        if (adArray != null) {
            int num = adArray.length();
            for (int i = 0; i < num; i++) {
                JSONObject json = adArray.getJSONObject(i);
                tripad mTripad = tripad.fromJson(json);
                data.tripads.add(mTripad);
            }
        }

        JSONArray tripArray = jsonObject.optJSONArray("tripList");
        if (tripArray != null) {
            int num2 = tripArray.length();
            for (int i2 = 0; i2 < num2; i2++) {
                JSONObject json2 = tripArray.getJSONObject(i2);
                Trip mTrip = Trip.fromJson(json2);
                data.trips.add(mTrip);
            }
        }

        JSONArray countryArray = jsonObject.optJSONArray("hotDestinationList");
        if (countryArray != null) {
            int num3 = countryArray.length();
            for (int i3 = 0; i3 < num3; i3++) {
                JSONObject json3 = countryArray.getJSONObject(i3);
                Trip mTrip = Trip.fromJson(json3);
                data.countryList.add(mTrip);
            }
        }

        JSONArray activityArray = jsonObject.optJSONArray("activityList");
        if (activityArray != null) {
            int num4 = activityArray.length();
            for (int i4 = 0; i4 < num4; i4++) {
                JSONObject json4 = activityArray.getJSONObject(i4);
                Trip mTrip = Trip.fromJson(json4);
                data.activityList.add(mTrip);
            }
        }

        JSONArray bookArray = jsonObject.optJSONArray("strategyList");
        if (bookArray != null) {
            int num5 = bookArray.length();
            for (int i5 = 0; i5 < num5; i5++) {
                JSONObject json5 = bookArray.getJSONObject(i5);
                Trip mTrip = Trip.fromJson(json5);
                data.bookList.add(mTrip);
            }
        }

        return data;
    }
}
