/*
 * Reads one exchange record from JSON into public fields and writes it back under the same seven
 * keys. Most fields fall back to empty text or 0 when missing, but notUsed is required: fromJson
 * throws JSONException when that key is absent or not a number.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchange
{
    public String type;
    public String integral;
    public Long number;
    public String denomination;
    public Long id;
    public String effectiveTime;
    public int notUsed;

    public static IntegralExchange fromJson(JSONObject json)
            throws JSONException
    {
        if (json == null) {
            return null;
        }
        IntegralExchange bean = new IntegralExchange();
        bean.type = json.optString("type");
        bean.integral = json.optString("integral");
        // number and id are Long objects, but optLong always yields a value, 0 for a missing key,
        // so neither is null after fromJson.
        bean.number = json.optLong("number");
        bean.denomination = json.optString("denomination");
        bean.id = json.optLong("id");
        bean.effectiveTime = json.optString("effectiveTime");
        bean.notUsed = json.getInt("notUsed");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("type", this.type);
        json.put("integral", this.integral);
        json.put("number", this.number);
        json.put("denomination", this.denomination);
        json.put("id", this.id);
        json.put("effectiveTime", this.effectiveTime);
        json.put("notUsed", this.notUsed);
        return json;
    }
}
