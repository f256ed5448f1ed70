/*
 * Holds one task package and converts it both ways with JSON using the same nine keys, with
 * strings for text, Long for counts and ids, and Boolean for flags.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPackage {
    public String title;
    public String description;
    public Long surplus;
    public String date;
    public String condition;
    public Long taskPackageId;
    public Boolean isCanReceive;
    public String percent;
    public Boolean isShowUnlimited;

    /**
     * The boxed numeric and boolean fields never end up null here: optLong yields 0 and optBoolean
     * false for absent or unparsable values, e.g. {"isCanReceive":"true","surplus":"3"} gives true
     * and 3.
     */
    public static TaskPackage fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return null;
        TaskPackage r = new TaskPackage();
        r.title = jsonObject.optString("title");
        r.description = jsonObject.optString("description");
        r.surplus = jsonObject.optLong("surplus");
        r.date = jsonObject.optString("date");
        r.condition = jsonObject.optString("condition");
        r.taskPackageId = jsonObject.optLong("taskPackageId");
        r.isCanReceive = jsonObject.optBoolean("isCanReceive");
        r.percent = jsonObject.optString("percent");
        r.isShowUnlimited = jsonObject.optBoolean("isShowUnlimited");

        return r;
    }

    /**
     * Every value set by fromJson is non-null and is written; a field set to null later is
     * dropped, since put with null removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("title", this.title);
        jo.put("description", this.description);
        jo.put("surplus", this.surplus);
        jo.put("date", this.date);
        jo.put("condition", this.condition);
        jo.put("taskPackageId", this.taskPackageId);
        jo.put("isCanReceive", this.isCanReceive);
        jo.put("percent", this.percent);
        jo.put("isShowUnlimited", this.isShowUnlimited);
        return jo;
    }
}
