/*
 * Holds one sign-up entry for an activity and maps it to and from JSON; fromJson reads nine string
 * keys through Util.optString, and toJson writes the same nine keys back.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoMActiveBean extends Model{

	public String sid; //id
	public String state; // 状态
	public String activityId;
	public String id;
	public String session;//场次
	public String mobile; // 联系方式
	public String name; // 联系人
	public String mark;
	public String createDate; // 报名日期

	/**
	 * Returns null for null input instead of throwing; the value a field gets for a missing key
	 * depends on Util.optString.
	 */
	public static BaoMActiveBean fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		BaoMActiveBean entity = new BaoMActiveBean();
		entity.state = Util.optString(json, "state");
		entity.sid = Util.optString(json,"sid");
		entity.activityId = Util.optString(json,"activityId");
		entity.id = Util.optString(json,"id");
		entity.session = Util.optString(json,"session");
		entity.mobile = Util.optString(json,"mobile");
		entity.name = Util.optString(json,"name");
		entity.mark = Util.optString(json,"mark");
		entity.createDate = Util.optString(json,"createDate");

		return entity;
	}

	/**
	 * Builds a new object on each call; JSONObject.put drops any key whose field is null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sid", sid);
		json.put("state", state);
		json.put("activityId", activityId);
		json.put("id", id);
		json.put("session", session);
		json.put("mobile", mobile);
		json.put("name", name);
		json.put("mark", mark);
		json.put("createDate", createDate);

		return json;
	}




}
