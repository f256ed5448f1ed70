/*
 * Holds id, name, url and addr strings and converts them to and from org.json under the same keys.
 * fromJson returns null for null input and stores "" for missing keys.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Key {

    public String id;
    public String name;
    public String url;
    public String addr;

    public static Key fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        Key values= new Key();
        values.id = obj.optString("id");
        values.url = obj.optString("url");
        values.name = obj.optString("name");
        values.addr = obj.optString("addr");
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject values = new JSONObject();
        // For a Key built directly, a null field makes put drop that key.
        values.put("url", this.url);
        values.put("name", this.name);
        values.put("id", this.id);
        values.put("addr", this.addr);
        return values;
    }

}
