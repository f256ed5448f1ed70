/*
 * Holds one item read from JSON: times, images, links, type, text and action fields, plus a nested
 * photo built by Photo.fromJson. toJson writes back only description, photo, url, action,
 * action_id, title and isExtUrl, so the other fields are absent when its output is parsed again.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Player extends Model {
    public String startTime;
    public String content;
    public String id;
    public String type;
    public String imageUrl1;
    public String title;
    public String linkUrl;
    public int urlType;
    public String endTime;
    public String shareImage;
    public String showImage;

    public Photo photo;
    public String description;
    public String url;
    public String action;
    public String action_id;
    /**
     * Boolean object: fromJson stores false when isExtUrl is missing, but if null is assigned
     * directly, toJson leaves the key out.
     */
    public Boolean isExtUrl;
    public String product_id;
    public String toastPhoto;
    public String smallPhoto;
    public String urltype;

    public static Player fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Player bean = new Player();
        // "urlType" is kept both as text (urltype) and as a number (urlType)
        bean.urltype=json.optString("urlType");
        bean.id = json.optString("id");
        bean.endTime = json.optString("endTime");
        bean.startTime = json.optString("startTime");
        bean.shareImage = json.optString("shareImage");
        bean.content = json.optString("content");
        bean.showImage = json.optString("showImage");
        bean.imageUrl1 = json.optString("imageUrl1");
        bean.linkUrl = json.optString("linkUrl");
        bean.type = json.optString("type");
        // Becomes 0 when the value is missing or not numeric, while urltype keeps the raw text;
        // for example "3" gives 3 and "3", and "abc" gives 0 and "abc".
        bean.urlType = json.optInt("urlType");
        bean.product_id= json.optString("product_id");
        bean.toastPhoto= json.optString("toastPhoto");
        bean.description = json.optString("description");
        // optJSONObject gives null when "photo" is missing or not an object, and that null is
        // passed straight to Photo.fromJson.
        bean.photo = Photo.fromJson(json.optJSONObject("photo"));
        bean.url = json.optString("url");
        bean.action = json.optString("action");
        bean.action_id = json.optString("action_id");
        bean.title = json.optString("title");
        bean.isExtUrl = json.optBoolean("isExtUrl", false);
        bean.smallPhoto=json.optString("smallPhoto");
        return bean;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("description", description);
        // photo is a plain field that can hold null, so it is written only when set.
        if (photo != null) {
            json.put("photo", photo.toJson());
        }

        json.put("url", url);
        json.put("action", action);
        json.put("action_id", action_id);
        json.put("title", title);
        json.put("isExtUrl", isExtUrl);
        return json;
    }
}
