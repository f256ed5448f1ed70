/*
 * Holds one name and value pair read from JSON by fromJson, with "" for a missing key and null
 * returned for null input.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomTjStatusBean
{
    
    public String name;
    
    public String value;
    
    public static CustomTjStatusBean fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        CustomTjStatusBean tjBean = new CustomTjStatusBean();
        tjBean.name = jsonObject.optString("name");
        tjBean.value = jsonObject.optString("value");
        return tjBean;
    }
    
}
