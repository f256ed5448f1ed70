/*
 * Holds one record of eight fields that fromJson reads from JSON and toJson writes back under the
 * same keys; a missing key becomes "", 0 or false.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Collect extends Model
{
    public String id;
    
    public String url;
    
    public String name;
    
    public Long price;
    
    public String wuyedizhi;
    
    public boolean isFiling;
    
    /**
     * Kept as text, not a boolean; whatever string arrives is passed through unchanged.
     */
    public String isAbroad;
    
    public String priceUnit;
    
    public static Collect fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        Collect collect = new Collect();
        
        collect.id = jsonObject.optString("id");
        collect.url = jsonObject.optString("url");
        collect.name = jsonObject.optString("name");
        // optLong gives 0 for a missing or non-numeric key, so price is never null after fromJson
        // even though the field is boxed.
        collect.price = jsonObject.optLong("price");
        collect.wuyedizhi = jsonObject.optString("wuyedizhi");
        collect.isFiling = jsonObject.optBoolean("isFiling");
        collect.isAbroad = jsonObject.optString("isAbroad");
        collect.priceUnit = jsonObject.optString("priceUnit");
        return collect;
    }
    
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        
        jsonObject.put("id", id);
        jsonObject.put("url", url);
        jsonObject.put("name", name);
        jsonObject.put("price", price);
        jsonObject.put("wuyedizhi", wuyedizhi);
        jsonObject.put("isFiling", isFiling);
        jsonObject.put("isAbroad", isAbroad);
        jsonObject.put("priceUnit", priceUnit);
        return jsonObject;
    }
}
