/*
 * Decodes one entry of the "adList" array into public fields with lenient opt* getters, so a
 * missing key gives an empty string and urlType defaults to 0. Null input returns null.
 */
package com.belvovia.model.trip;

import org.json.JSONException;
import org.json.JSONObject;

public class tripad {
    public String id;
    public int urlType;
    public String url;
    public String createDate;
    public String image;
    public String path;
    public String thumbnail;
    public String title;

    public static tripad fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        tripad coverflow = new tripad();
        coverflow.urlType = jsonObject.optInt("urlType");
        coverflow.url = jsonObject.optString("url");
        // The id comes from the JSON key "tripad", not "id".
        coverflow.id = jsonObject.optString("tripad");
        coverflow.createDate = jsonObject.optString("createDate");
        coverflow.image = jsonObject.optString("image");
        coverflow.path = jsonObject.optString("path");
        coverflow.thumbnail = jsonObject.optString("thumbnail");
        coverflow.title = jsonObject.optString("title");
        return coverflow;
    }
}
