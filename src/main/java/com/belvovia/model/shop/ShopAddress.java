/*
 * Maps a delivery address between JSON and a ShopAddress. In both directions the phone field
 * travels under the "mobile" key and adress under "address".
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddress {

	public String id;
	public String name;
	public String phone;//电话
	public String adress;//地址
	public boolean isDefault;

	public static ShopAddress fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		ShopAddress output = new ShopAddress();
		output.id = object.optString("id");
		output.name = object.optString("name");
		output.phone = object.optString("mobile");
		output.adress = object.optString("address");
		// optBoolean gives false when isDefault is absent, so an address counts as non-default
		// unless the JSON says true.
		output.isDefault= object.optBoolean("isDefault");
		return output;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("mobile", phone);
		json.put("address", adress);
		json.put("isDefault", isDefault);  
		json.put("name",name);
		return json;
	}
	
}
