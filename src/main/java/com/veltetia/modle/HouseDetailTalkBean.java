/*
 * Parses one comment entry from org.json and accepts two layouts. First it reads id, username,
 * image, content and time from the top level. Only if all five are empty does it fall back to a
 * nested layout, taking apartment fields from "apratment" and user fields from "user". Null input
 * and missing nested objects count as empty, so fromJson never returns null.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailTalkBean {
    public String id;
    public String username;
    public String image;
    public String content;
    public String time;
    public String name;
    public String date;
    public String rentWayName;
    public String dayPrice;

    public static HouseDetailTalkBean fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            // Null input becomes an empty object, which leads to the nested branch with every
            // field it sets becoming "".
            obj = new JSONObject();
        }
        HouseDetailTalkBean houseDetailTalkBean = new HouseDetailTalkBean();
        houseDetailTalkBean.id = obj.optString("id");
        houseDetailTalkBean.username = obj.optString("username");
        houseDetailTalkBean.image = obj.optString("image");
        houseDetailTalkBean.content = obj.optString("content");
        houseDetailTalkBean.time = obj.optString("time");
        // For example, {"apratment":{"id":"7"},"user":{"username":"a"}} has no top-level keys, so
        // id becomes "7", username becomes "a", and time stays "". In the flat layout, name, date,
        // rentWayName and dayPrice stay null because only this branch sets them.
        if ("".equals(houseDetailTalkBean.id)&& "".equals(houseDetailTalkBean.username)&&
               "".equals(houseDetailTalkBean.image)&&
                "".equals(houseDetailTalkBean.content)&&
                "".equals(houseDetailTalkBean.time)){
            JSONObject apratmentJsonObject = obj.optJSONObject("apratment");
            if (apratmentJsonObject == null) {
                apratmentJsonObject = new JSONObject();
            }
            houseDetailTalkBean.id = apratmentJsonObject.optString("id");
            houseDetailTalkBean.name = apratmentJsonObject.optString("name");
            houseDetailTalkBean.image = apratmentJsonObject.optString("image");
            houseDetailTalkBean.rentWayName = apratmentJsonObject.optString("rentWayName");
            houseDetailTalkBean.dayPrice = apratmentJsonObject.optString("dayPrice");
            JSONObject userJsonObject = obj.optJSONObject("user");
            if (userJsonObject == null) {
                userJsonObject = new JSONObject();
            }
            houseDetailTalkBean.username = userJsonObject.optString("username");
            houseDetailTalkBean.content = userJsonObject.optString("content");
            houseDetailTalkBean.date = userJsonObject.optString("date");
        }
        return houseDetailTalkBean;
    }
}
