/*
 * Holds one deal record from a range detail list as eight string fields. The record is built from
 * a server JSON object by fromJson and turned back into JSON with the same keys by toJson. The
 * class extends the imported Model base and is Serializable, so an instance can go wherever either
 * type is expected.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailChengjiao extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String			  id;
    public String			  sn;
    public String    			status;
	public String             customerName;
	public String             customerPhone;
	public String			  productName;
	public String			  apartment;
    /**
     * Kept as the raw JSON text with no numeric parsing, so a price sent as the number 1250000.5
     * arrives here as the string "1250000.5".
     */
    public String			  totalPrice;

	/**
	 * Returns null for null input. optString falls back to an empty string for a missing key and
	 * never returns null, so every field of the result is non-null.
	 */
	public static ManagerRangeDetailChengjiao fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerRangeDetailChengjiao item = new ManagerRangeDetailChengjiao();
		item.id = jsonObject.optString("id");
        item.sn = jsonObject.optString("sn");
        item.status = jsonObject.optString("status");
		item.customerName = jsonObject.optString("customerName");
		item.customerPhone = jsonObject.optString("customerPhone");
		item.productName = jsonObject.optString("productName");
        item.apartment = jsonObject.optString("apartment");
		item.totalPrice = jsonObject.optString("totalPrice");
		return item;
	}

	/**
	 * JSONObject.put removes the key when the value is null, so a field left null is simply not
	 * written. After fromJson no field is null, so a round trip keeps all eight keys.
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
		jsonObject.put("apartment", apartment);
		jsonObject.put("totalPrice", totalPrice);
		return jsonObject;
	}
}
