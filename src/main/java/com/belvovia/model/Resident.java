/*
 * Parses one JSON object into public string fields: id, commissioner name, mobile, image URL and
 * labels.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Resident {

    public String id;
    public String labels;//徽章
    public String residentCommissionerName;
    public String residentCommissionerMobile;
    /**
     * Starts as an empty string, so a Resident built without fromJson still has a non-null image
     * URL; fromJson overwrites it, also with "" when the key is absent.
     */
    public String residentCommissionerImageUrl = "";


    public static Resident fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        Resident director = new Resident();
        director.id = jsonObject.optString("id");
        director.residentCommissionerName = jsonObject.optString("residentCommissionerName");
        director.residentCommissionerMobile = jsonObject.optString("residentCommissionerMobile");
        director.residentCommissionerImageUrl = jsonObject.optString("residentCommissionerImageUrl");
        director.labels = jsonObject.optString("labels");

        return director;
    }



}
