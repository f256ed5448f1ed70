/*
 * Holds one viewing record from a range detail list, with customer, product, viewing time and a
 * remark, all as strings. fromJson and toJson map the same eight keys in both directions. A
 * boolean flag travels with each instance but stays outside the JSON mapping. The class extends
 * the imported Model base and is Serializable.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailDaiKan extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String			  id;
    public String			  sn;
    public String    			status;
	public String             customerName;
	public String             customerPhone;
	public String			  productName;
	public String			  viewTime;
	/**
	 * Not read by fromJson and not written by toJson. It starts false on every parsed item, and
	 * any value set later exists only in this object.
	 */
	public boolean			  iszhankai;
	public String			  remark;


	/**
	 * Returns null for null input. Any missing key becomes an empty string through optString, so
	 * no mapped field is null afterwards.
	 */
	public static ManagerRangeDetailDaiKan fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerRangeDetailDaiKan item = new ManagerRangeDetailDaiKan();
		item.id = jsonObject.optString("id");
        item.sn = jsonObject.optString("sn");
        item.status = jsonObject.optString("status");
		item.customerName = jsonObject.optString("customerName");
        item.customerPhone = jsonObject.optString("customerPhone");
		item.productName = jsonObject.optString("productName");
		item.viewTime = jsonObject.optString("viewTime");
		item.remark = jsonObject.optString("remark");
		return item;
	}

	/**
	 * A null field is omitted, because put drops the key for a null value. iszhankai is never
	 * included.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
        jsonObject.put("sn", sn);
        jsonObject.put("status", status);
        jsonObject.put("customerName", customerName);
        jsonObject.put("customerPhone", customerPhone);
		jsonObject.put("productName", productName);
		jsonObject.put("viewTime", viewTime);
		jsonObject.put("remark", remark);
		return jsonObject;
	}
}
