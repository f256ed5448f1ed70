/*
 * Applies the same JSON key mapping as Resident, but the class extends Model and implements
 * Serializable, so its instances can go through Java serialization.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResidentCommissioners extends Model implements Serializable {

    public String id;
    public String residentCommissionerName;
    public String residentCommissionerMobile;
    public String residentCommissionerImageUrl;
    public String labels;//徽章


    /**
     * Null in gives null out; each absent key becomes an empty string, so callers can compare
     * fields without null checks.
     */
    public static ResidentCommissioners fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        ResidentCommissioners director = new ResidentCommissioners();
        director.id = jsonObject.optString("id");
        director.residentCommissionerName = jsonObject.optString("residentCommissionerName");
        director.residentCommissionerMobile = jsonObject.optString("residentCommissionerMobile");
        director.residentCommissionerImageUrl = jsonObject.optString("residentCommissionerImageUrl");
        director.labels = jsonObject.optString("labels");
        return director;
    }



}
