/*
 * Models a housing unit converted to and from org.json, with a nested MoneyList and a list of
 * strings. fromJson returns null for null input and stores "" for missing string keys; it sets
 * neither rentPrice nor list. toJson writes id, name, rentType, floor, url, address and area, plus
 * the MoneyList through its own toJson.
 */
package com.veltetia.modle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Housing {

    public String id;
    public String name;
    public String rentType;
    public String floor;
    public String url;
    public String address;
    public String area;
    public String unit;
    public String rentPrice;
    public MoneyList moneyList;
    /**
     * Starts empty and is not filled by fromJson.
     */
    public List<String> list=new ArrayList<>();
    public static Housing fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        Housing values= new Housing();
        values.id = obj.optString("id");
        values.name = obj.optString("name");
        values.rentType = obj.optString("rentType");
        values.floor = obj.optString("floor");
        values.url = obj.optString("url");
        values.unit = obj.optString("unit");
        values.area = obj.optString("area");
        values.address = obj.optString("address");
        // MoneyList.fromJson receives null when the moneyList key is absent or is not an object.
        values.moneyList = MoneyList.fromJson(obj.optJSONObject("moneyList"));
        return values;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject values = new JSONObject();
        values.put("id",id);
        values.put("name", this.name);
        values.put("rentType", this.rentType);
        values.put("floor", this.floor);
        values.put("url", this.url);
        values.put("address", this.address);
        values.put("area", this.area);
        // toJson calls moneyList.toJson, so moneyList must be set before this method is called.
        values.put("moneyList", this.moneyList.toJson());
        return values;
    }

}
