/*
 * Maps one row of per-member figures between JSON and fields: a member name, a numeric value, a
 * status and a member id.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeBaoBei extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public Double number;
	public String status;
	public String memberid;

	public static ManagerRangeBaoBei fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerRangeBaoBei model = new ManagerRangeBaoBei();
		// The name is read from the key "member", but toJson writes it under "name". Feeding
		// toJson's output back into fromJson therefore yields an empty name.
		model.name = json.optString("member");
		// optDouble gives NaN for a missing or non-numeric value. JSONObject.put rejects NaN with
		// JSONException, so toJson then fails.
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
