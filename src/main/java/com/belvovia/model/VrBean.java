/*
 * Parses one JSON object into four public strings: url, name, rid and title. It is Serializable
 * without a declared serialVersionUID, so the JVM computes one from the class shape.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VrBean  implements Serializable{
    public String url;
    public String name;
    public String rid;
    public String title;
    /**
     * Null in gives null out; absent keys become empty strings.
     */
    public static VrBean fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        VrBean v = new VrBean();
        v.url = jsonObject.optString("url");
        v.name = jsonObject.optString("name");
        v.rid = jsonObject.optString("rid");
        v.title = jsonObject.optString("title");
        return v;
    }
}
