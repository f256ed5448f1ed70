/*
 * Maps one JSON object to an Integral and back, using the same keys in both directions, so a round
 * trip keeps title, date, integral, type and used.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Integral
{
    public String date;
    public String title;
    public String integral;
    public int type;
    public String used;

    public static Integral fromJson(JSONObject json)
            throws JSONException
    {
        if (json == null) {
            return null;
        }
        Integral bean = new Integral();
        bean.title = json.optString("title");
        bean.date = json.optString("date");
        bean.integral = json.optString("integral");
        // optInt gives 0 when type is missing or not numeric, and turns numeric text such as "2"
        // into 2.
        bean.type = json.optInt("type");
        // the server sends this value under the key "notUsed"
        bean.used = json.optString("notUsed");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("title", this.title);
        json.put("date", this.date);
        json.put("integral", this.integral);
        json.put("type", this.type);
        json.put("notUsed", this.used);
        return json;
    }
}
