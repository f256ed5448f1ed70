/*
 * Maps one admin's distribution entry between JSON and fields. The count is kept as text rather
 * than as a number.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistribution extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public String count;
	public String mobile;
	public String adminName;
	public String adminId;

	public static ManagerDistribution fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerDistribution model = new ManagerDistribution();
		model.mobile = json.optString("mobile");
		model.count = json.optString("count");
		model.adminName = json.optString("adminName");
		model.adminId = json.optString("adminId");
		return model;
	}

	/**
	 * Writes only count, adminName and adminId. mobile is read by fromJson but not written here,
	 * so it is lost on a round trip.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("count", count);
		json.put("adminName", adminName);
		json.put("adminId", adminId);
		return json;
	}
}
