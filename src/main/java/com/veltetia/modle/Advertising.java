/*
 * Holds one advertisement's id, title, image and link strings and converts them to and from
 * org.json under the same keys. fromJson returns null for null input and stores "" for any missing
 * key. toJson writes the four fields back.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Advertising {

   public String id;
   public String title;
   public String image;
   public String link;

    public static Advertising fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        Advertising values = new Advertising();
        values.id = obj.optString("id");
        values.title = obj.optString("title");
        values.image = obj.optString("image");
        values.link = obj.optString("link");
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject values = new JSONObject();
        // For an Advertising built directly, a null field makes put drop that key instead of
        // writing null.
        values.put("link", this.link);
        values.put("image", this.image);
        values.put("title", this.title);
        values.put("id", this.id);
        return values;
    }
}
