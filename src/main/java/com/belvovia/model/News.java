package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item of a property (/rs/realty/getNewsList). toJson writes the keys that fromJson reads,
 * for the cache.
 */
public class News extends Model
{
    public String id;
    public String title;
    public String shortContent;
    public String image;
    public String createDate;

    /**
     * Returns null for a null object. Otherwise it copies the five keys that toJson writes, so a
     * cached item reads back the same way.
     */
    public static News fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        News bean = new News();
        bean.id = Util.optString(json, "id");
        bean.title = Util.optString(json, "title");
        bean.shortContent = Util.optString(json, "shortContent");
        bean.image = Util.optString(json, "image");
        bean.createDate = Util.optString(json, "createDate");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        // In org.json, putting a null value removes the key. Any field that is null is therefore
        // left out of the cached object instead of being stored as null.
        json.put("id", this.id);
        json.put("title", this.title);
        json.put("shortContent", this.shortContent);
        json.put("image", this.image);
        json.put("createDate", this.createDate);
        return json;
    }
}
