/*
 * Reads an order record from a JSON object into sixteen string fields, each from the key of the
 * same name. There is no toJson, so the mapping only runs from JSON to object.
 */
package com.belvovia.model.overseas;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {
	public String createDate;
	public String stateDescription;
	public String sn;
	public String state;
	public String status;
	public String abroadDynatownName;
	public String id;
	public String mobile;
	public String smsCode;
	public String openid;
	public String type;
	public String name;
	public String abroadDynatownId;
	public String remark;
	public String date;
	public String time;

	/**
	 * A null object gives null. Each absent key gives an empty string through optString, so
	 * callers should test for empty rather than null. Values that are numbers in the JSON come
	 * back as their text form.
	 */
	public static Order fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		Order output = new Order();

		output.createDate=object.optString("createDate");
		output.stateDescription=object.optString("stateDescription");
		output.sn=object.optString("sn");
		output.state= object.optString("state");
		output.status= object.optString("status");
		output.abroadDynatownName=object.optString("abroadDynatownName");
		output.id=object.optString("id");
		output.mobile=object.optString("mobile");
		output.smsCode=object.optString("smsCode");
		output.openid=object.optString("openid");
		output.type=object.optString("type");
		output.name=object.optString("name");
		output.abroadDynatownId=object.optString("abroadDynatownId");
		output.remark=object.optString("remark");
		output.date=object.optString("date");
		output.time=object.optString("time");
		
		return output;
	}
}
