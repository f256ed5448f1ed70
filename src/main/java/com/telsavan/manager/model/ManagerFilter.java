/*
 * Wraps a single keywords string and converts it to and from a JSON object with one "keywords"
 * key. A missing key parses as "", and a null field is left out of toJson's output.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerFilter extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public String keywords;

	public static ManagerFilter fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		ManagerFilter model = new ManagerFilter();
		model.keywords = json.optString("keywords");
		return model;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("keywords", keywords);

		return json;
	}
}
