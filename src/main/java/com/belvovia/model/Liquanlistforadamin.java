/*
 * Carries one record of brand, member, use date, price and reconciliation values, read from a JSON
 * object and written back under the same eleven keys. Every field is a string, so amounts such as
 * totalPrice and realAmount keep the exact text received and are never parsed here; a missing key
 * gives an empty string.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Liquanlistforadamin
{
    public String id;
    public String title;
    public String brandName;
    public String memberName;
    public String useDate;
    public String totalPrice;
    public String realAmount;
    public String reconciliationBrandName;
    public String reconciliationStatus;
    public String reconciliationTime;
    /**
     * Read from and written to the key "tatolRealAmount" with this exact spelling, so the JSON
     * must use the same key.
     */
    public String tatolRealAmount;
    
    /**
     * A null object gives null; the reads here run in a different order from toJson, but each
     * field maps to the same key both ways.
     */
    public static Liquanlistforadamin fromJson(JSONObject json)
            throws JSONException
    {
        if (json == null) {
            return null;
        }
        Liquanlistforadamin bean = new Liquanlistforadamin();
        bean.id = json.optString("id");
        bean.brandName = json.optString("brandName");
        bean.memberName = json.optString("memberName");
        bean.useDate = json.optString("useDate");
        bean.title = json.optString("title");
        bean.totalPrice = json.optString("totalPrice");
        bean.reconciliationBrandName = json.optString("reconciliationBrandName");
        bean.reconciliationStatus = json.optString("reconciliationStatus");
        bean.reconciliationTime = json.optString("reconciliationTime");
        bean.realAmount = json.optString("realAmount");
        bean.tatolRealAmount = json.optString("tatolRealAmount");
        return bean;
    }
    
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("title", this.title);
        json.put("brandName", this.brandName);
        json.put("memberName", this.memberName);
        json.put("useDate", this.useDate);
        json.put("totalPrice", this.totalPrice);
        json.put("realAmount", this.realAmount);
        json.put("reconciliationBrandName", this.reconciliationBrandName);
        json.put("reconciliationStatus", this.reconciliationStatus);
        json.put("reconciliationTime", this.reconciliationTime);
        json.put("tatolRealAmount", this.tatolRealAmount);
        return json;
    }
}
