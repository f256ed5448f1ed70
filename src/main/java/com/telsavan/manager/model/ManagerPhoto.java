package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of an overseas property album or floor plan, in three sizes, with its remark.
 * Serializable, as the gallery receives a list of them.
 */
public class ManagerPhoto extends Model implements Serializable {
	public String url;
	public String thumb;
	public String small;
	public String remark;

	public static ManagerPhoto fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		ManagerPhoto model = new ManagerPhoto();
		model.url = json.optString("url");
		model.thumb = json.optString("thumb");
		model.small = json.optString("small");
		model.remark = json.optString("remark");
		return model;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("url", url);
		json.put("thumb", thumb);
		json.put("small", small);
		json.put("remark", remark);
		return json;
	}
}
