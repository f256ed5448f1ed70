/*
 * Reads a log entry with createDate, content and date from JSON. toJson writes only createDate and
 * content, so after toJson and then fromJson, date comes back as an empty string.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Logs extends Model
        implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String createDate;
    public String content;
    public String date;

    /**
     * A null object gives null; otherwise each of the three fields is set, with an empty string
     * for a missing key.
     */
    public static Logs fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        Logs bean = new Logs();
        bean.createDate = json.optString("createDate");
        bean.content = json.optString("content");
        bean.date = json.optString("date");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("createDate", this.createDate);
        json.put("content", this.content);
        return json;
    }
}
