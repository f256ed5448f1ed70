/*
 * Carries a page number and a per-page count as two int fields mirrored to the JSON keys "page"
 * and "count". Missing keys parse as 0, so parsing an empty object gives page 0 with count 0.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPagination extends Model {
	public int count; // 页面记录数
	public int page;

	public static ManagerPagination fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerPagination entity = new ManagerPagination();

		entity.count = json.optInt("count");
		entity.page = json.optInt("page");

		return entity;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("count", count);
		json.put("page", page);

		return json;
	}
}
