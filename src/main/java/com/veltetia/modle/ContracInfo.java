/*
 * Models a contract record with id, start, number, date, rentPrice and a nested Housing, converted
 * to and from org.json under matching keys. fromJson returns null for null input and fills missing
 * string keys with "".
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class ContracInfo {

    public String id;
    public String start;
    public String number;
    public String date;
    public Housing housing;
    public String rentPrice;

    public static ContracInfo fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        ContracInfo values= new ContracInfo();
        values.id = obj.optString("id");
        values.start = obj.optString("start");
        values.number = obj.optString("number");
        values.date = obj.optString("date");
        values.rentPrice = obj.optString("rentPrice");
        // housing stays null when the "housing" key is absent or not an object, which is why
        // toJson checks it.
        values.housing=Housing.fromJson(obj.optJSONObject("housing"));
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject values = new JSONObject();
        values.put("start", this.start);
        values.put("number", this.number);
        values.put("date", this.date);
        values.put("id", this.id);
        // Housing is written only when present; rentPrice is written after it.
        if (this.housing != null) {
            values.put("housing", this.housing.toJson());
        }
        values.put("rentPrice", this.rentPrice);

        return values;
    }
}
