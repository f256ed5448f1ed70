/*
 * Parses one JSON object into five public string fields: id, description, imageScale3, name and
 * createDate.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TripCityInfo {
    public String id;
    public String description;
    public String imageScale3;
    public String name;
    public String createDate;

    /**
     * Null in gives null out; any absent key becomes an empty string.
     */
    public static TripCityInfo fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        TripCityInfo tripoffer = new TripCityInfo();
        tripoffer.id = jsonObject.optString("id");
        tripoffer.description = jsonObject.optString("description");
        tripoffer.imageScale3 = jsonObject.optString("imageScale3");
        tripoffer.name = jsonObject.optString("name");
        tripoffer.createDate = jsonObject.optString("createDate");
        return tripoffer;
    }

}
