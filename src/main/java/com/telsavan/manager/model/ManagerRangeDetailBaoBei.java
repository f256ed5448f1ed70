/*
 * Converts one detail row of customer and product data between JSON and fields. fromJson and
 * toJson share the same eleven keys, so those values survive a round trip, while showview stays
 * outside both methods.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailBaoBei extends Model implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Not touched by fromJson or toJson, so it is false on each parsed instance.
	 */
	public boolean showview;
	public String id;
	public String sn;
	public String createDate;
	public String customerName;
	public String customerPhone;
	public String productName;
	public String appointment;
	public String intention;
	/**
	 * The only numeric field. optInt yields 0 when the key is absent or its value is not numeric,
	 * and toJson writes it back as a number, not as text.
	 */
	public int customerNum;
	public String status;
	public String remark;

	/**
	 * Returns null for null input. Absent string keys become "", never null, so the string fields
	 * of a parsed instance can be used without null checks.
	 */
	public static ManagerRangeDetailBaoBei fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerRangeDetailBaoBei model = new ManagerRangeDetailBaoBei();
		model.id = json.optString("id");
		model.sn = json.optString("sn");
		model.createDate = json.optString("createDate");
		model.customerName = json.optString("customerName");
		model.customerPhone = json.optString("customerPhone");
		model.productName = json.optString("productName");
		model.appointment = json.optString("appointment");
		model.intention = json.optString("intention");
		model.customerNum = json.optInt("customerNum");
		model.status = json.optString("status");
		model.remark = json.optString("remark");
		return model;
	}

	/**
	 * Writes the same eleven keys that fromJson reads, in the same form, so parsing the result
	 * gives back equal field values.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("id", id);
		json.put("sn", sn);
		json.put("createDate", createDate);
		json.put("customerName", customerName);
		json.put("customerPhone", customerPhone);
		json.put("productName", productName);
		json.put("appointment", appointment);
		json.put("intention", intention);
		json.put("customerNum", customerNum);
		json.put("status", status);
		json.put("remark", remark);
		return json;
	}
}
