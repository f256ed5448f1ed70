/*
 * Holds one entry of three strings read from JSON by fromJson, each "" when its key is missing;
 * null input gives null.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomerAttention implements Serializable
{
    public String realty_name;
    
    public String ready_house_type;
    
    public String status;
    
    public static CustomerAttention fromJson(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        CustomerAttention attention = new CustomerAttention();
        
        attention.realty_name = jsonObject.optString("realty_name");
        attention.ready_house_type = jsonObject.optString("ready_house_type");
        attention.status = jsonObject.optString("status");
        
        return attention;
    }
}
