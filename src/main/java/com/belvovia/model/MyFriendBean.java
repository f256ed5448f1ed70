/*
 * Describes one contact entry parsed from JSON, with ids, type, name, mobile, image and a friend
 * flag. sortKey and groupEnd are not in the JSON in either direction; they start as null and false
 * and change only through setSortKey or direct assignment.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendBean
{
    public String fRongId;
    public String id;
    public String type;
    public String image;
    private String sortKey;
    public String name;
    public String mobile;
    public String userId;
    public boolean isFriends;
    public boolean groupEnd;

    public String getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Declares no JSONException because every read uses an opt method, which returns a fallback
     * instead of throwing.
     */
    public static MyFriendBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyFriendBean bean = new MyFriendBean();
        bean.fRongId = json.optString("fRongId");
        bean.type = json.optString("type");
        bean.id = json.optString("id");
        bean.image = json.optString("image");
        bean.name = json.optString("name");
        bean.mobile = json.optString("mobile");
        bean.userId = json.optString("userId");
        bean.isFriends = json.optBoolean("isFriends");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("fRongId", this.fRongId);
        json.put("id", this.id);
        json.put("type", this.type);
        json.put("image", this.image);
        json.put("name", this.name);
        json.put("mobile", this.mobile);
        json.put("userId", this.userId);
        json.put("isFriends", this.isFriends);
        return json;
    }
}
