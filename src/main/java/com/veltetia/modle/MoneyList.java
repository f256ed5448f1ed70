/*
 * Holds three string fields read from and written to a JSONObject under identical key names;
 * fromJson returns null for null input, and unlike the other two models shown it is not
 * Serializable.
 */
package com.veltetia.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyList{

	
	public String isNewRecord;
	public String rentPrice;
	public String payType;	
	
	public static MoneyList fromJson(JSONObject jsonObject) throws JSONException {
		if (null == jsonObject) {
			return null;
		}
		MoneyList bean = new MoneyList();
		// isNewRecord is kept as a string here, whereas OpenMassage reads the same key with
		// optBoolean.
		bean.isNewRecord = jsonObject.optString("isNewRecord");
		bean.rentPrice = jsonObject.optString("rentPrice");
		bean.payType = jsonObject.optString("payType");
		return bean;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("rentPrice", rentPrice);
		jsonObject.put("isNewRecord", isNewRecord);
		jsonObject.put("payType", payType);
		return jsonObject;
	}
}
