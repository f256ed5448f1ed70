/*
 * Maps a thirteen-field record between JSON and public string fields, reading each with optString
 * and writing each back with put under the same key.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Ststistic {
	public String sn;
	public String status;
	public String customer_name;
	public String zongjia;
	public String realty_name;
	public String deal_date;
	public String realty_id;
	public String id;
	public String huxing;
	public String fanghao;
	public String daikan_id;
	public String customer_url;
	public String daikansn;

	/**
	 * Null in gives null out; absent keys become empty strings, so every field is non-null after
	 * parsing and toJson writes every key.
	 */
	public static Ststistic fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		Ststistic item = new Ststistic();
		item.sn = jsonObject.optString("sn");
		item.status = jsonObject.optString("status");
		item.customer_name = jsonObject.optString("customer_name");
		// zongjia is kept as text, so a numeric value like 350 arrives as "350", and no arithmetic
		// is done here.
		item.zongjia = jsonObject.optString("zongjia");
		item.realty_name = jsonObject.optString("realty_name");
		item.deal_date = jsonObject.optString("deal_date");
		item.realty_id = jsonObject.optString("realty_id");
		item.id = jsonObject.optString("id");
		item.huxing = jsonObject.optString("huxing");
		item.fanghao = jsonObject.optString("fanghao");
		item.huxing = jsonObject.optString("huxing");
		item.daikan_id = jsonObject.optString("daikan_id");
		item.customer_url = jsonObject.optString("customer_url");
		item.daikansn = jsonObject.optString("daikansn");
		return item;
	}

	/**
	 * The output keys match the ones fromJson reads, so parsing the result gives back the same
	 * field values.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sn", this.sn);
		json.put("status", this.status);
		json.put("customer_name", this.customer_name);
		json.put("realty_name", this.realty_name);
		json.put("zongjia", this.zongjia);
		json.put("realty_name", this.realty_name);
		json.put("deal_date", this.deal_date);
		json.put("realty_id", this.realty_id);
		json.put("deal_date", this.deal_date);
		json.put("id", this.id);
		json.put("huxing", this.huxing);
		json.put("fanghao", this.fanghao);
		json.put("daikan_id", this.daikan_id);
		json.put("customer_url", this.customer_url);
		json.put("daikansn", this.daikansn);
		return json;
	}
}
