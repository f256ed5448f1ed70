/*
 * Holds one customer that fromJson parses from JSON and toJson writes back, mapping the user_sex
 * key onto the Gender enum. sortKey, sex and groupEnd are never filled from JSON and are left for
 * callers to set.
 */
package com.belvovia.model;

import com.example.util.TextUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Customer implements Serializable
{
    public enum Gender implements Serializable
    {
        male, female;
    }
    
    public String id;
    
    public String user_status;
    
    public String user_name;
    
    public String user_photo;
    
    public String user_phone;
    
    public String user_intent;
    
    public String user_budget;
    
    public String user_remark;
    
    public String modifyDate;
    
    /**
     * Returns "" whenever TextUtil.isEmpty reports modifyDate as empty, and otherwise returns the
     * stored value.
     */
    public String getModifyDate()
    {
        if (TextUtil.isEmpty(modifyDate))
        {
            return "";
        }
        return modifyDate;
    }
    
    private String sortKey;
    
    public Gender user_sex;
    
    public String sex;
    
    public boolean groupEnd;
    
    public String getSortKey()
    {
        return sortKey;
    }
    
    public void setSortKey(String sortKey)
    {
        this.sortKey = sortKey;
    }
    
    public static Customer fromJson(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        Customer customer = new Customer();
        
        customer.id = jsonObject.optString("id");
        customer.user_name = jsonObject.optString("user_name");
        customer.user_status = jsonObject.optString("user_status");
        customer.user_photo = jsonObject.optString("user_photo");
        customer.user_phone = jsonObject.optString("user_phone");
        customer.user_intent = jsonObject.optString("user_intent");
        customer.user_budget = jsonObject.optString("user_budget");
        customer.modifyDate = jsonObject.optString("modifyDate");
        
        // Only "male", in any case, maps to Gender.male. Everything else, including a missing key
        // read as "", maps to female, so "MALE" gives male and "unknown" gives female.
        customer.user_sex = (jsonObject.optString("user_sex").equalsIgnoreCase("male") ? Gender.male : Gender.female);
        return customer;
    }
    
    /**
     * Writes user_remark, which fromJson does not read, and leaves out user_status and user_photo,
     * which it does read. user_sex goes in as the enum, whose name is what fromJson compares on
     * the way back.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("user_name", user_name);
        jsonObject.put("user_sex", user_sex);
        
        jsonObject.put("user_phone", user_phone);
        jsonObject.put("user_intent", user_intent);
        jsonObject.put("user_budget", user_budget);
        jsonObject.put("user_remark", user_remark);
        jsonObject.put("modifyDate", modifyDate);
        return jsonObject;
    }
    
}
