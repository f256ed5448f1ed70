/*
 * Parses a tree of records from JSON. formJson reads one object's scalar fields and calls itself
 * for each element of its "child" array, so nested objects become nested ContentR lists of any
 * depth.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentR implements Serializable
{
    /**
     * Holds the "id" value as text, while id reads the same key as an int, giving 0 when it is
     * missing or not numeric.
     */
    public String ids;
    
    public String content;
    
    public String createDate;
    
    public String head;
    
    public int id;
    
    public String name;
    
    public String pHead;
    
    public String pName;
    
    /**
     * Read straight from the "totalChild" key; nothing ties it to child.size().
     */
    public int totalChild;
    
    public String type;
    
    public String openId;
    
    public List<ContentR> child = new ArrayList<ContentR>();
    
    public static ContentR formJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        ContentR contentR = new ContentR();
        // getJSONObject throws JSONException for an element that is not an object, which aborts
        // this call and every enclosing one, so one bad child discards the whole tree.
        JSONArray array = jsonObject.optJSONArray("child");
        if (array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject jsonObject2 = array.getJSONObject(i);
                ContentR contentR2 = ContentR.formJson(jsonObject2);
                contentR.child.add(contentR2);
            }
        }
        
        contentR.ids = jsonObject.optString("id");
        contentR.content = jsonObject.optString("content");
        contentR.createDate = jsonObject.optString("createDate");
        contentR.head = jsonObject.optString("head");
        contentR.id = jsonObject.optInt("id");
        contentR.name = jsonObject.optString("name");
        contentR.pHead = jsonObject.optString("pHead");
        contentR.pName = jsonObject.optString("pName");
        contentR.totalChild = jsonObject.optInt("totalChild");
        contentR.type = jsonObject.optString("type");
        return contentR;
    }
}
