/*
 * Parses one entry holding counts, nickname, headimgurl and dates from JSON, and accepts two
 * shapes: the hits and countShared counts may come under their own keys or under a shared value
 * key. toJson writes only createDate, nickname and isView, so the counts and headimgurl are not
 * carried into its output.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHouse {
    public String hits;
    public String countShared;
    public String headimgurl;
    public boolean isView;
    public String nickname;
    public String createDate;
    public String countTrack;

    public static ShareHouse fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        ShareHouse house = new ShareHouse();
        house.hits = jsonObject.optString("hits");
        // optString never returns null, so this branch runs when hits is absent or empty; e.g.
        // {"value":"7"} gives hits "7", and the same fallback below gives countShared "7".
        if (house.hits == null || house.hits.equals("")) {
            house.hits = jsonObject.optString("value");
        }
        house.countShared = jsonObject.optString("countShared");
        if (house.countShared == null || house.countShared.equals("")) {
            house.countShared = jsonObject.optString("value");
        }
        house.headimgurl = jsonObject.optString("headimgurl");
        // isView is read as an integer flag: 1 sets true, while 0, an absent key, a JSON true or
        // any other number leave the field at its default false.
        if (jsonObject.optInt("isView") == 0) {
            house.isView = false;
        } else if (jsonObject.optInt("isView") == 1) {
            house.isView = true;
        }
        house.nickname = jsonObject.optString("nickname");
        house.createDate = jsonObject.optString("createDate");
        house.countTrack = jsonObject.optString("countTrack");
        return house;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("createDate", this.createDate);
        json.put("nickname", this.nickname);
        json.put("isView", this.isView);
        return json;
    }
}
