/*
 * Carries one shared item's data as public strings, read from JSON by fromJson and written back by
 * toJson. fromJson reads fifteen keys with optString, so absent keys become empty strings and
 * numeric values become their text. toJson builds a fresh JSONObject from the current fields on
 * each call.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Share extends Model {
    public String countShared;
    public String type;
    public String id;
    public String title;
    public String today;
    public String hits;
    public String image;
    public String url;
    public String name;
    public String shareType;
    public String createtime;
    public String jianjie;
    public String countShare;
    public String shareId;
    public String createDate;

    /**
     * countShared and countShare are read from separate keys and neither falls back to the other,
     * so a response carrying only one of them leaves the other empty.
     */
    public static Share fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        Share item = new Share();
        item.countShared = jsonObject.optString("countShared");
        item.type = jsonObject.optString("type");
        item.id = jsonObject.optString("id");
        item.title = jsonObject.optString("title");
        item.today = jsonObject.optString("today");
        item.hits = jsonObject.optString("hits");
        item.image = jsonObject.optString("image");
        item.url = jsonObject.optString("url");
        item.name = jsonObject.optString("name");
        item.shareType = jsonObject.optString("shareType");
        item.createtime = jsonObject.optString("createtime");
        item.jianjie = jsonObject.optString("jianjie");
        item.countShare = jsonObject.optString("countShare");
        item.shareId = jsonObject.optString("shareId");
        item.createDate = jsonObject.optString("createDate");
        return item;
    }

    /**
     * Keys are put in a different order from fromJson, which JSON readers ignore because object
     * members are unordered; null fields are left out of the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("countShared", this.countShared);
        json.put("type", this.type);
        json.put("title", this.title);
        json.put("today", this.today);
        json.put("hits", this.hits);
        json.put("id", this.id);
        json.put("image", this.image);
        json.put("url", this.url);
        json.put("name", this.name);
        json.put("shareType", this.shareType);
        json.put("createtime", this.createtime);
        json.put("jianjie", this.jianjie);
        json.put("countShare", this.countShare);
        json.put("shareId", this.shareId);
        return json;
    }
}
