/*
 * Describes one region entry read from JSON, plus a sort key that never passes through JSON.
 * fromJson copies keys into fields, rewrites one areaId value and defaults selectable to 1. toJson
 * writes most of those fields back.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Regions extends Model {
    public String purchaseHouseId;

    public String areaId;

    public String areaName;

    public String parentId;

    public String title;

    //排序用
    private String sortKey;
    
    public String parentName;
    
    public String url;

    public String testUrl;

    public static enum Gender implements Serializable{ male, female }

    public String result;

    public boolean groupEnd;

    public int selectable;

    /**
     * sortKey is private and appears in neither fromJson nor toJson, so it changes only through
     * setSortKey.
     */
    public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public static Regions fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        Regions regions = new Regions();
        regions.parentName = json.optString("parentName");
        regions.url = json.optString("url");
        regions.purchaseHouseId = json.optString("purchaseHouseId");
        regions.title = json.optString("title");
        // areaId 为 1 时替换为 2219
        regions.areaId = json.optString("areaId").equals("1") ?
        "2219" : json.optString("areaId");
        regions.areaName = json.optString("areaName");
        regions.parentId = json.optString("parentId");
        // optInt with a fallback of 1 makes a missing selectable count as 1 rather than 0; for
        // example, {} yields 1 while {"selectable":0} yields 0.
        regions.selectable = json.optInt("selectable", 1);
        regions.testUrl = json.optString("testUrl");
        return regions;
    }
    
    /**
     * parentName, sortKey, result and groupEnd are not written, so they are lost if the output is
     * parsed again.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("purchaseHouseId", purchaseHouseId);
        json.put("areaId", areaId);
        json.put("title", title);
        json.put("areaName", areaName);
        json.put("parentId", parentId);
        json.put("selectable", selectable);
        json.put("testUrl", testUrl);
        return json;
    }
}
