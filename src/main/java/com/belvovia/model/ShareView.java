/*
 * Parses the same fields as ShareHouse, including the fallback of hits and countShared to the
 * value key, but reads isView as a JSON boolean instead of an integer flag. toJson likewise writes
 * only createDate, nickname and isView.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareView {
    public String hits;
    public String countShared;
    public String headimgurl;
    public boolean isView;
    public String nickname;
    public String createDate;
    public String countTrack;

    public static ShareView fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        ShareView view = new ShareView();
        view.hits = jsonObject.optString("hits");
        // Runs when hits is absent or empty; e.g. {"hits":"","value":"3"} gives hits "3".
        if (view.hits == null || view.hits.equals("")) {
            view.hits = jsonObject.optString("value");
        }
        view.countShared = jsonObject.optString("countShared");
        if (view.countShared == null || view.countShared.equals("")) {
            view.countShared = jsonObject.optString("value");
        }
        view.headimgurl = jsonObject.optString("headimgurl");
        // optBoolean accepts true or the string "true"; an integer 1 reads as false here, whereas
        // ShareHouse would read it as true.
        view.isView = jsonObject.optBoolean("isView");
        view.nickname = jsonObject.optString("nickname");
        view.createDate = jsonObject.optString("createDate");
        view.countTrack = jsonObject.optString("countTrack");
        return view;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("createDate", this.createDate);
        json.put("nickname", this.nickname);
        json.put("isView", this.isView);
        return json;
    }
}
