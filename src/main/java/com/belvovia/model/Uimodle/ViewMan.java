/*
 * Holds a name and phone pair that is read from and written to a JSON object under the keys "name"
 * and "phone", and can go through Java serialization.
 */
package com.belvovia.model.Uimodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewMan implements Serializable {
	public String phone;
	public String name;

	public static ViewMan fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		ViewMan output = new ViewMan();
		output.name = object.optString("name");
		output.phone = object.optString("phone");
		return output;
	}

	/**
	 * A null field leaves its key out of the result, since JSONObject.put removes a key when given
	 * null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("name", name);
		return json;
	}
}
