/*
 * Models one message read from JSON: text fields for its content, link and action, plus an is_read
 * number. fromJson and toJson share every key except description, which is read but not written,
 * so it is empty when a message is rebuilt from toJson output.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Message extends Model {

    public String description;
    public String id;
    public String receive_time;
    public String title;
    public String context;
    public String product_type;
    public String image_url;
    public String url;
    public String action_id;
    public String action;
    /**
     * 0 is both the starting value and the fallback in fromJson, so a message without is_read
     * holds 0.
     */
    public int is_read = 0;
    /**
     * fromJson and toJson neither read nor write long_text and flag, so they keep these starting
     * values unless assigned directly.
     */
    public boolean long_text = true;
    public boolean flag = true;

    public static Message fromJson(JSONObject json)
            throws JSONException
    {
        if (json == null) {
            return null;
        }
        Message bean = new Message();
        bean.description = json.optString("description");
        bean.id = json.optString("id");
        bean.receive_time = json.optString("receive_time");
        bean.title = json.optString("title");
        bean.context = json.optString("context");
        bean.product_type = json.optString("product_type");
        bean.image_url = json.optString("image_url");
        bean.url = json.optString("url");
        bean.action_id = json.optString("action_id");
        bean.action = json.optString("action");
        bean.is_read = json.optInt("is_read", 0);
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("receive_time", this.receive_time);
        json.put("title", this.title);
        json.put("context", this.context);
        json.put("product_type", this.product_type);
        json.put("image_url", this.image_url);
        json.put("url", this.url);
        json.put("action_id", this.action_id);
        json.put("action", this.action);
        json.put("is_read", this.is_read);
        return json;
    }
}
