/*
 * Parses one record from JSON. It copies eleven scalar keys, using "" or false for missing ones,
 * and turns each element of the "lists" array into a Logs entry through Logs.fromJson.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomTjBean
{
    
    public String productName;
    
    public boolean isOperation;
    
    public String areaId;
    
    public String id;
    
    public String customerName;
    
    public String customerPhone;
    
    public String gender;
    
    public String area;
    
    public String state;
    
    public String remarks;
    
    public String seviceId;
    
    /**
     * Not read from JSON; it starts false and is left for callers to set.
     */
    public boolean ischeck;
    
    /**
     * Starts empty, so it is never null, and it stays empty when "lists" is missing or empty.
     */
    public List<Logs> lists = new ArrayList<Logs>();
    
    public static CustomTjBean fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        CustomTjBean tjBean = new CustomTjBean();
        
        tjBean.productName = jsonObject.optString("productName");
        tjBean.isOperation = jsonObject.optBoolean("isOperation");
        
        tjBean.areaId = jsonObject.optString("areaId");
        tjBean.id = jsonObject.optString("id");
        tjBean.customerName = jsonObject.optString("customerName");
        tjBean.customerPhone = jsonObject.optString("customerPhone");
        tjBean.gender = jsonObject.optString("gender");
        tjBean.area = jsonObject.optString("area");
        tjBean.state = jsonObject.optString("state");
        tjBean.remarks = jsonObject.optString("remarks");
        tjBean.seviceId = jsonObject.optString("seviceId");
        
        JSONArray array = jsonObject.optJSONArray("lists");
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                // optJSONObject yields null for an element that is not an object instead of
                // throwing, so that null is handed to Logs.fromJson and whatever it returns is
                // added.
                JSONObject jsonObject2 = array.optJSONObject(i);
                Logs log = Logs.fromJson(jsonObject2);
                tjBean.lists.add(log);
            }
        }
        
        return tjBean;
    }
}
