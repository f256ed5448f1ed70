/*
 * Converts a log entry, made of a creation date and its content text, between JSON and fields. The
 * same two keys are used in both directions, so a round trip keeps both values, and missing keys
 * parse as empty strings.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLog extends Model implements Serializable {
	public String createDate;
	public String content;

	public static ManagerLog fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		ManagerLog model = new ManagerLog();
		model.createDate = json.optString("createDate");
		model.content = json.optString("content");
		return model;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("createDate", createDate);
		json.put("content", content);

		return json;
	}

}
