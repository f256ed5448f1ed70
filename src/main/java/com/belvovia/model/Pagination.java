/*
 * Keeps a count and a page number read with optInt, so either is 0 when its key is missing or not
 * numeric; toJson writes both back under the same keys.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Pagination extends Model
{
    public int count;
    public int page;

    public static Pagination fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        Pagination bean = new Pagination();
        bean.count = json.optInt("count");
        bean.page = json.optInt("page");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("count", this.count);
        json.put("page", this.page);
        return json;
    }
}
