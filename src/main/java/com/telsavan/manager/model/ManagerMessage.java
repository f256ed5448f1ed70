/*
 * Holds one message and maps it between JSON and fields. The ten parsed fields use the same keys
 * in both directions, while long_text and flag stay outside the JSON conversion.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerMessage extends Model {
	public String id;
	public String receive_time;
	public String title;
	public String context;
	public String action_id;
	public String action;
	public int is_read = 0;
	public String url;
	/**
	 * Neither JSON method reads or writes long_text or flag, so both are true on every instance
	 * returned by fromJson.
	 */
	public boolean long_text = true;
	public boolean flag = true;
	public String image_url;
	public String product_type;

	public static ManagerMessage fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerMessage entity = new ManagerMessage();

		entity.id = json.optString("id");
		entity.receive_time = json.optString("receive_time");
		entity.title = json.optString("title");
		entity.context = json.optString("context");
		entity.action_id = json.optString("action_id");
		entity.action = json.optString("action");
		// The fallback of 0 matches the field default when is_read is absent.
		entity.is_read = json.optInt("is_read", 0);
		entity.url = json.optString("url");
		// getString, unlike the optString calls above, throws JSONException when the key is
		// absent. A message without image_url or product_type therefore fails to parse as a whole
		// instead of getting empty text.
		entity.image_url = json.getString("image_url");
		entity.product_type = json.getString("product_type");
		return entity;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("id", id);
		json.put("receive_time", receive_time);
		json.put("title", title);
		json.put("context", context);
		json.put("action_id", action_id);
		json.put("action", action);
		json.put("is_read", is_read);
		json.put("url", url);
		json.put("image_url", image_url);
		json.put("product_type", product_type);
		return json;
	}
}
