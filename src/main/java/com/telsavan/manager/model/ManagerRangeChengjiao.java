/*
 * Maps one row of per-member figures (name, numeric value, status and member id) between JSON and
 * fields.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeChengjiao extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public Double number;
	public String status;
	public String memberid;

	public static ManagerRangeChengjiao fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerRangeChengjiao model = new ManagerRangeChengjiao();
		// The value is read from the key "member" but written by toJson as "name", so toJson's
		// output parses back with an empty name.
		model.name = json.optString("member");
		// A missing or non-numeric "number" becomes NaN, and toJson then throws, because
		// JSONObject.put does not accept NaN.
		model.number = json.optDouble("number");
		model.status = json.optString("status");
		model.memberid = json.optString("memberid");
		return model;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("name", name);
		json.put("number", number);
		json.put("status", status);
		json.put("memberid", memberid);
		return json;
	}
}
