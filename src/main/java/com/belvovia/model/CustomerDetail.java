/*
 * Extends Customer with the daikan and chengjiao strings and up to three CustomerAttention
 * entries. These are filled by its own static fromJson, which hides Customer.fromJson rather than
 * calling it.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDetail extends Customer
{
    public List<CustomerAttention> attentionList = new ArrayList<CustomerAttention>();
    
    public String daikan;
    
    public String chengjiao;
    
    /**
     * Reads user_remark, which Customer.fromJson skips, but not user_status, user_photo or
     * modifyDate, so those stay null here.
     */
    public static CustomerDetail fromJson(JSONObject jsonObject)
    {
        if (jsonObject == null)
        {
            return null;
        }
        CustomerDetail customer = new CustomerDetail();
        
        customer.id = jsonObject.optString("id");
        customer.user_name = jsonObject.optString("user_name");
        customer.user_phone = jsonObject.optString("user_phone").toString();
        customer.user_budget = jsonObject.optString("user_budget");
        customer.user_intent = jsonObject.optString("user_intent");
        customer.user_remark = jsonObject.optString("user_remark");
        customer.user_sex = (jsonObject.optString("user_sex").equalsIgnoreCase("male") ? Gender.male : Gender.female);
        customer.daikan = jsonObject.optString("daikan");
        customer.chengjiao = jsonObject.optString("chengjiao");
        JSONArray array = jsonObject.optJSONArray("attentions");
        if (array != null && array.length() > 0)
        {
            // at most the first three attentions are kept
            for (int i = 0; i < array.length() && i != 3; i++)
            {
                try
                {
                    // A failing element is logged and skipped but still counts toward the three.
                    // For attentions [obj, 7, obj, obj], index 1 throws and the loop stops at
                    // index 3, so the list holds the objects from indices 0 and 2.
                    JSONObject jsonObject2 = array.getJSONObject(i);
                    CustomerAttention attention = CustomerAttention.fromJson(jsonObject2);
                    customer.attentionList.add(attention);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                
            }
            
        }
        return customer;
    }
}
