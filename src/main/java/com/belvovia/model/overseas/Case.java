/*
 * Maps one JSON object into a Case with id, content, createDate and title strings; OverseasUser
 * builds its caseList from these. A null object gives null, and absent keys become empty strings
 * through optString.
 */
package com.belvovia.model.overseas;

import org.json.JSONException;
import org.json.JSONObject;

public class Case {
	public String id;
	public String content;
	public String createDate;
	public String title;

	public static Case fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		Case output = new Case();
		output.id = object.optString("id");
		output.content = object.optString("content");
		output.createDate = object.optString("createDate");
		output.title = object.optString("title");
		return output;
	}
}
