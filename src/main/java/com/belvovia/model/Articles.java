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
	 * Only the title is written. A round trip through fromJson keeps the title, and id, text, name
	 * and memberId come back empty.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("title", title);
		return json;
	}

}
