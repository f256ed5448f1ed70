/*
 * Parses one JSON object into eight public string fields, among them place, expectedTime,
 * joinNumber, name and phone.
 */
package com.belvovia.model;

import org.json.JSONObject;

public class TripPersional {
    public String id;
    public String createDate;
    public String place;
    public String expectedTime;
    public String joinNumber;
    public String idea;
    public String name;
    public String phone;

    /**
     * Declares no checked exception, unlike most fromJson methods here, since it calls only opt
     * methods, which do not throw; joinNumber stays text, e.g. 4 becomes "4".
     */
    public static TripPersional fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        TripPersional tripPersional = new TripPersional();
        tripPersional.id = jsonObject.optString("id");
        tripPersional.createDate = jsonObject.optString("createDate");
        tripPersional.place = jsonObject.optString("place");
        tripPersional.expectedTime = jsonObject.optString("expectedTime");
        tripPersional.joinNumber = jsonObject.optString("joinNumber");
        tripPersional.idea = jsonObject.optString("idea");
        tripPersional.name = jsonObject.optString("name");
        tripPersional.phone = jsonObject.optString("phone");
        return tripPersional;
    }
}
