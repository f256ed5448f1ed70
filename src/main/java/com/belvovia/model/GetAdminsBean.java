/*
 * Parses a text, id and count entry from JSON and keeps all three as strings. Absent keys give
 * empty strings and a null object gives null.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAdminsBean implements Serializable {

	public String text;
	public String id;
    public String count;

    public static GetAdminsBean fromJson(JSONObject jObj) throws JSONException {
        if (jObj == null) {
            return null;
        }
        GetAdminsBean bean=new GetAdminsBean();
        bean.text=jObj.optString("text");
        bean.id= jObj.optString("id");
        bean.count = jObj.optString("count");
        
        return bean;
    }
}
