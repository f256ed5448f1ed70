/*
 * fromJson returns a new object for any non-null JSON but reads no keys, so img stays null.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OversearsNews
{
    public String img;

    public static OversearsNews fromJson(JSONObject json)
            throws JSONException
    {
        if (json == null) {
            return null;
        }
        return new OversearsNews();
    }
}
