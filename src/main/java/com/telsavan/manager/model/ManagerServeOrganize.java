/*
 * Holds one service organisation entry: brand name and id, an admin's name and phone, a business
 * status and a coordinate pair. All values are strings, mapped under the same seven keys by
 * fromJson and toJson. The class extends the imported Model base and is Serializable.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerServeOrganize extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String			  brandName;
	public String			  adminName;
	public String			  adminTel;
	public String			  businessStatus;
 	public String			  brandId;
	/**
	 * Latitude and longitude stay strings as received. A caller that needs numbers must parse them
	 * and must handle the empty string that fromJson produces when a key is missing.
	 */
	public String             latitude;
	public String             longitude;


	/**
	 * Returns null for null input. Otherwise each field is the key's string form, or an empty
	 * string when the key is absent.
	 */
	public static ManagerServeOrganize fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerServeOrganize item = new ManagerServeOrganize();
		item.brandName = jsonObject.optString("brandName");
		item.adminName = jsonObject.optString("adminName");
		item.adminTel = jsonObject.optString("adminTel");
		item.businessStatus = jsonObject.optString("businessStatus");
		item.brandId = jsonObject.optString("brandId");
		item.latitude = jsonObject.optString("latitude");
		item.longitude = jsonObject.optString("longitude");
		return item;
	}

	/**
	 * Keys whose field is null are left out, because put removes a key given a null value.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brandName", brandName);
		jsonObject.put("adminName", adminName);
		jsonObject.put("adminTel", adminTel);
		jsonObject.put("businessStatus", businessStatus);
		jsonObject.put("brandId", brandId);
		jsonObject.put("latitude", latitude);
		jsonObject.put("longitude", longitude);
		return jsonObject;
	}
}
