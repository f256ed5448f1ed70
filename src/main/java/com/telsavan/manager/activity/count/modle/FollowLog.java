/*
 * Represents one follow-up log entry. Its factory fromJSon fills only id, content and createDate
 * from a JSON object and returns null for null input.
 */
package com.telsavan.manager.activity.count.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowLog {
    public int id;
    public String content;
    public String createDate;
    public String businessType;
    public long businessId;
    public int memberId;
    public String memberName;
    public int adminId;
    public String adminName;
    public String adminPhone;
    public int brandId;
    public String brandName;
    public String memberPhone;
    public String sn;

    public static FollowLog fromJSon(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        // The other fields keep their Java defaults, null for strings and 0 for numbers, because
        // nothing below reads them from the JSON.
        FollowLog followLog = new FollowLog();
        followLog.id = jsonObject.optInt("id");
        followLog.content = jsonObject.optString("content");
        followLog.createDate = jsonObject.optString("createDate");
        return followLog;
    }
}
