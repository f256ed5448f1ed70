/*
 * Wraps a single url that is read from JSON and written back to JSON under the key url.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawText extends Model implements Serializable {

    /**
     * Fixed version id for Java serialization; keeping it unchanged lets instances serialized
     * earlier still be read.
     */
    private static final long serialVersionUID = 1L;

    public String url;


    /**
     * An absent url becomes "", which toJson then writes out rather than dropping.
     */
    public static WithdrawText fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        WithdrawText item = new WithdrawText();
        item.url = jsonObject.optString("url");
        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", this.url);
        return json;
    }
}
