/*
 * Holds one reward rule and converts it both ways with JSON: fromJson reads six keys and toJson
 * writes the same six back, so a parsed object round-trips.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRules {
    public String title;
    public String description;
    public String date;
    public Long done;
    public Long need;
    public String status;

    /**
     * done and need come from optLong, so a missing or non-numeric value becomes 0 rather than
     * null; for example {"need":"5"} gives need 5 and done 0.
     */
    public static RewardRules fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        RewardRules r = new RewardRules();
        r.title = jsonObject.optString("title");
        r.description = jsonObject.optString("description");
        r.date = jsonObject.optString("date");
        r.status = jsonObject.optString("status");
        r.done = jsonObject.optLong("done");
        r.need = jsonObject.optLong("need");
        return r;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("title", this.title);
        jo.put("description", this.description);
        jo.put("date", this.date);
        jo.put("status", this.status);
        jo.put("done", this.done);
        jo.put("need", this.need);
        return jo;
    }
}
