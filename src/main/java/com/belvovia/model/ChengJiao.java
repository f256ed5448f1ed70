/*
 * Holds one record of customer and property fields, a total price, dates and status codes, and
 * maps it to and from JSON under the same eighteen keys. fromJson reads with the opt methods, so
 * missing strings become empty, ints become 0, and a missing or non-numeric zongjia becomes NaN
 * rather than null. toJson writes them back and leaves out zongjia when it holds no usable number.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChengJiao extends Model {

	public String customerMobile;
	public String create_time;
	public String id;
	public String sn;
	public String realty_id;
	public String realty_name;
	public String fanghao;
	public String customer_id;
	public String customer_name;
	public String customer_gender;
	public String customer_url;
	public String deal_date;
	/**
	 * Boxed, so it is null on an instance not built by fromJson; after fromJson it is always a
	 * number or NaN, never null, because optDouble returns a primitive that is autoboxed.
	 */
	public Double zongjia;
	public String huxing;
	public String limit_time;
	public int status;
	/**
	 * Neither fromJson nor toJson touches this flag, so it is lost in JSON.
	 */
	public boolean isshowview;
	public String customerIdsAndName;
	public int filingType;

	public static ChengJiao fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		ChengJiao chengjiao = new ChengJiao();
		chengjiao.customerMobile = json.optString("customerMobile");
		chengjiao.create_time = json.optString("create_time");
		chengjiao.id = json.optString("id");
		chengjiao.sn = json.optString("sn");
		chengjiao.realty_id = json.optString("realty_id");
		chengjiao.realty_name = json.optString("realty_name");
		chengjiao.fanghao = json.optString("fanghao");
		chengjiao.customer_id = json.optString("customer_id");
		chengjiao.customer_name = json.optString("customer_name");
		chengjiao.customer_gender = json.optString("customer_gender");
		chengjiao.customer_url = json.optString("customer_url");
		chengjiao.deal_date = json.optString("deal_date");
		// Example: {"zongjia":"1200.5"} gives 1200.5, because optDouble parses numeric strings,
		// while {} gives NaN.
		chengjiao.zongjia = json.optDouble("zongjia");
		chengjiao.huxing = json.optString("huxing");
		chengjiao.limit_time = json.optString("limit_time");
		chengjiao.status = json.optInt("status");
		chengjiao.customerIdsAndName = json.optString("customerIdsAndName");
		// Like status, a missing or non-numeric filingType reads as 0.
		chengjiao.filingType = json.optInt("filingType");
		return chengjiao;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("sn", sn);
		json.put("customerMobile", customerMobile);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("fanghao", fanghao);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_gender", customer_gender);
		json.put("customer_url", customer_url);
		json.put("deal_date", deal_date);
		json.put("create_time", create_time);
		// JSONObject.put throws JSONException for a NaN value, so a NaN zongjia, like a null one,
		// drops the key.
		if (zongjia != null && !zongjia.isNaN()) {
			json.put("zongjia", zongjia);
		}
		json.put("huxing", huxing);
		json.put("limit_time", limit_time);
		json.put("status", status);
		json.put("customerIdsAndName", customerIdsAndName);
		json.put("filingType", filingType);
		return json;
	}

}
