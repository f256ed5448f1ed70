/*
 * Holds one activity entry, with its title, content, start and end times, two images, contact
 * number and url, and maps it to and from JSON under the same ten keys in both directions; values
 * are read through Util.optString.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ActStatuActiveBean extends Model{

	public String id; //id
	public String state; // 状态
	public String content; // 介绍
	public String startTime; //起始时间
	public String title; // 标题
	public String image; //图片
	public String endTime; // 结束时间
	public String mobile; // 联系方式
	public String simage; // 图片
	public String url; //  跳转的url

	/**
	 * Returns null for null input instead of throwing; no field is validated, so times and the url
	 * are kept as the received strings.
	 */
	public static ActStatuActiveBean fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ActStatuActiveBean entity = new ActStatuActiveBean();
		entity.state = Util.optString(json, "state");
		entity.content = Util.optString(json,"content");
		entity.startTime = Util.optString(json,"startTime");
		entity.id = Util.optString(json,"id");
		entity.title = Util.optString(json,"title");
		entity.image = Util.optString(json,"image");
		entity.endTime = Util.optString(json,"endTime");
		entity.mobile = Util.optString(json,"mobile");
		entity.url = Util.optString(json,"url");
		entity.simage = Util.optString(json,"simage");
		return entity;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("content", content);
		json.put("state", state);
		json.put("startTime", startTime);
		json.put("id", id);
		json.put("title", title);
		json.put("image", image);
		json.put("endTime", endTime);
		// Putting image a second time replaces the first entry with the same value, so the output
		// still holds one image key.
		json.put("image", image);
		json.put("mobile", mobile);
		json.put("url", url);
		json.put("simage", simage);
		return json;
	}




}
