/*
 * Holds the four fields of a login reply, read from JSON with empty strings for missing keys and
 * written back under the same keys.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginType
{
    public String jumpPage;
    public String errMessage;
    public String username;
    public String type;

    /**
     * A null object gives null rather than an empty LoginType, so callers must check before
     * reading fields.
     */
    public static LoginType fromJson(JSONObject json)
            throws JSONException
    {
        if (json == null) {
            return null;
        }
        LoginType bean = new LoginType();
        bean.jumpPage = json.optString("jumpPage");
        bean.type = json.optString("type");
        bean.errMessage = json.optString("errMessage");
        bean.username = json.optString("username");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("username", this.username);
        json.put("jumpPage", this.jumpPage);
        json.put("errMessage", this.errMessage);
        json.put("type", this.type);
        return json;
    }
}
