/*
 * Maps one record between JSON and thirteen public string fields. fromJson and toJson use the same
 * thirteen keys, so toJson on a parsed object writes back every key the parser read, with empty
 * strings for the absent ones.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Sales extends Model {
	public String id;
	public String realty_id;
	public String realty_name;
	public String realty_url;
	public String deal_date;
	public String zongjia;
	public String huxing;
	public String fanghao;
	public String mianji;
	public String sales;
	public String totalPrice;
	public String evidence_url;
	public String customer_name;

	/**
	 * Every value is read with optString, so numbers arrive as their text form, e.g. 85 becomes
	 * "85"; nothing is parsed, converted or validated here.
	 */
	public static Sales fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		Sales item = new Sales();
		item.id = jsonObject.optString("id");
		item.realty_id = jsonObject.optString("realty_id");
		item.realty_name = jsonObject.optString("realty_name");
		item.realty_url = jsonObject.optString("realty_url");
		item.deal_date = jsonObject.optString("deal_date");
		item.zongjia = jsonObject.optString("zongjia");
		item.huxing = jsonObject.optString("huxing");
		item.fanghao = jsonObject.optString("fanghao");
		item.mianji = jsonObject.optString("mianji");
		item.sales = jsonObject.optString("sales");
		item.totalPrice = jsonObject.optString("totalPrice");
		item.evidence_url = jsonObject.optString("evidence_url");
		item.customer_name = jsonObject.optString("customer_name");
		return item;
	}

	/**
	 * A field that was set to null after parsing is dropped from the output, because
	 * JSONObject.put with a null value removes the key instead of storing it.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		json.put("realty_id", this.realty_id);
		json.put("realty_name", this.realty_name);
		json.put("realty_url", this.realty_url);
		json.put("deal_date", this.deal_date);
		json.put("zongjia", this.zongjia);
		json.put("huxing", this.huxing);
		json.put("fanghao", this.fanghao);
		json.put("mianji", this.mianji);
		json.put("customer_name", this.customer_name);
		json.put("sales", this.sales);
		json.put("evidence_url", this.evidence_url);
		json.put("totalPrice", totalPrice);
		return json;
	}
}
