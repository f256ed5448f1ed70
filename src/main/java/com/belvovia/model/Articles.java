package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子
 */
public class Articles {

	public String id;
	public String text;
	public String title;
	public String name;
	public String memberId;

	public static Articles fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Articles message = new Articles();
		message.title = json.optString("title");
		message.id = json.optString("id");
		message.text = json.optString("text");
		message.name = json.optString("name");
		message.memberId = json.optString("memberId");
		return message;
	}

	/**
	 * All fields are written. A round trip through fromJson keeps the title, id, text, name
	 * and memberId.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("title", title);
		json.put("id", id);
		json.put("text", text);
		json.put("name", name);
		json.put("memberId", memberId);
		return json;
	}

}
