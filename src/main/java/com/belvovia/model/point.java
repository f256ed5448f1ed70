/*
 * Reads a pricing record from JSON, taking each field from the key of the same name, and writes it
 * back out with toJson.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class point {
	public String name;
	public String pointType;
	public String point;
	public String price;
	public String mark;
	public String id;
	public String productId;
	public String priceUnit;
	public String effectiveDate;
	public String modifyDate;
	/**
	 * Every field is a string, so numeric JSON values such as point or price arrive as text and
	 * need parsing by the caller. Absent keys give empty strings.
	 */
	public static point fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		point output = new point();
		output.pointType = object.optString("pointType");
		output.name = object.optString("name");
		output.point = object.optString("point");
		output.modifyDate = object.optString("modifyDate");
		output.mark = object.optString("mark");
		output.price = object.optString("price");
		output.id = object.optString("id");
		output.priceUnit = object.optString("priceUnit");
		output.price = object.optString("price");
		output.productId = object.optString("productId");
		output.effectiveDate=object.optString("effectiveDate");
		return output;
	}

	/**
	 * A null field is dropped from the output, since JSONObject.put removes the key when given
	 * null. After fromJson the fields are empty strings rather than null, so those keys are still
	 * written.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("pointType", pointType);
		json.put("point", point);
		json.put("price", price);
		json.put("mark", mark);
		json.put("id", id);
		json.put("productId",productId);  
		json.put("priceUnit",priceUnit);
		json.put("effectiveDate",effectiveDate);
		
		return json;
	}	
}
