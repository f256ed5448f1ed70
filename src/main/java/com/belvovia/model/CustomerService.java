/*
 * Parses one record from JSON. It copies thirteen string keys, using "" for missing ones, and
 * turns each element of the "lists" array into a Logs entry through Logs.fromJson.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerService
{
    public String assignedTime;
    
    public String recommondTime;
    
    public String birthday;
    
    public String mobile;
    
    public String address;
    
    public String remark;
    
    public String id;
    
    public String name;
    
    public String phone;
    
    public String sex;
    
    public String intent;
    
    public String area;
    
    public String label;
    
    /**
     * Starts empty, so it is never null, and it stays empty when "lists" is missing or empty.
     */
    public List<Logs> lists = new ArrayList<Logs>();
    
    /**
     * Not read from JSON; it starts at 0 and is left for callers to set.
     */
    public int check;
    
    public static CustomerService fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        CustomerService customerService = new CustomerService();
        
        customerService.assignedTime = jsonObject.optString("assignedTime");
        customerService.recommondTime = jsonObject.optString("recommondTime");
        customerService.birthday = jsonObject.optString("birthday");
        customerService.mobile = jsonObject.optString("mobile");
        customerService.address = jsonObject.optString("address");
        customerService.remark = jsonObject.optString("remark");
        customerService.id = jsonObject.optString("id");
        customerService.name = jsonObject.optString("name");
        customerService.phone = jsonObject.optString("phone");
        customerService.sex = jsonObject.optString("sex");
        customerService.intent = jsonObject.optString("intent");
        customerService.area = jsonObject.optString("area");
        customerService.label = jsonObject.optString("label");
        
        JSONArray array = jsonObject.optJSONArray("lists");
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                // getJSONObject throws JSONException for an element that is not an object, and the
                // exception propagates out of fromJson so no record is returned. For "lists" [obj,
                // 5], the second element aborts the whole parse, unlike CustomerDetail, which
                // skips such elements.
                JSONObject jsonObject2 = array.getJSONObject(i);
                Logs log = Logs.fromJson(jsonObject2);
                customerService.lists.add(log);
            }
        }
        
        return customerService;
    }
}
