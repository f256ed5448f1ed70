/*
 * Maps one record with realty fields, a type, title, status, date, total amount and payType
 * between JSON and fields, using the same ten keys in both directions, so a parsed object
 * round-trips.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class YongJin extends Model {
	public String id;
	public String realty_id;
	public String realty_name;
	public String realty_url;
	public String type;
	public String title;
	public String status;
	public String deal_date;
	public Double zongyongjin;
	public String payType;

	public static YongJin fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		YongJin item = new YongJin();
		item.id = jsonObject.optString("id");
		item.realty_id = jsonObject.optString("realty_id");
		item.realty_name = jsonObject.optString("realty_name");
		item.realty_url = jsonObject.optString("realty_url");
		// When the type key is absent, the literal default label is used instead of an empty
		// string, so a missing key never leaves type blank.
		item.type = jsonObject.optString("type", "楼盘佣金");
		item.title = jsonObject.optString("title");
		item.status = jsonObject.optString("status");
		// The fallback of 0 means a missing or non-numeric amount gives 0.0, never null or NaN;
		// e.g. {"zongyongjin":"abc"} gives 0.0, which toJson can then write.
		item.zongyongjin = jsonObject.optDouble("zongyongjin", 0);
		item.deal_date = jsonObject.optString("deal_date");
		item.payType = jsonObject.optString("payType");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		json.put("realty_id", this.realty_id);
		json.put("realty_name", this.realty_name);
		json.put("realty_url", this.realty_url);
		json.put("type", this.type);
		json.put("title", this.title);
		json.put("status", this.status);
		json.put("zongyongjin", this.zongyongjin);
		json.put("deal_date", this.deal_date);
		json.put("payType", this.payType);
		return json;
	}
}
