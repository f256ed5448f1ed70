/*
 * Holds a city name and its area id, and converts them to and from JSON under the same two keys,
 * value and areaId.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HotAndCity {

    public String value; //城市名称
    public String areaId;

    /**
     * json数据转实体
     *
     * @param jObj
     * @return
     * @throws org.json.JSONException
     */
    public static HotAndCity fromJson(JSONObject jObj) throws JSONException {
        // A null object gives null and absent keys give empty strings. A null field adds no key in
        // toJson, so a round trip turns null into "".
        if (jObj == null) {
            return null;
        }
        HotAndCity hotAndCity = new HotAndCity();

        hotAndCity.value = jObj.optString("value");
        hotAndCity.areaId = jObj.optString("areaId");
        return hotAndCity;
    }

    /**
     * 将实体转化为json
     *
     * @return
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jObj = new JSONObject();

        jObj.put("value", this.value);
        jObj.put("areaId", this.areaId);

        return jObj;
    }
}
