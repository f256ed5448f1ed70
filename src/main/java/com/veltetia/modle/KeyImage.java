/*
 * Holds eight strings, data, logo, community, build, floor, room, commercial and address, read
 * from and written to org.json under matching keys. fromJson returns null for null input and
 * stores "" for any missing key, so a parsed object has no null fields.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyImage {

    public String data;
    public String logo;
    public String community;
    public String build;
    public String floor;
    public String room;
    public String commercial;
    public String address;

    public static KeyImage fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        KeyImage values=new KeyImage();
        values.data = obj.optString("data");
        values.logo = obj.optString("logo");
        values.community = obj.optString("community");
        values.build = obj.optString("build");
        values.floor = obj.optString("floor");
        values.room = obj.optString("room");
        values.commercial = obj.optString("commercial");
        values.address = obj.optString("address");
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject values = new JSONObject();
        // For a KeyImage built directly rather than by fromJson, a null field makes put drop the
        // key instead of writing null.
        values.put("data",data);
        values.put("logo", this.logo);
        values.put("community", this.community);
        values.put("build", this.build);
        values.put("floor", this.floor);
        values.put("room", this.room);
        values.put("commercial", this.commercial);
        values.put("address", this.address);
        return values;

    }

}
