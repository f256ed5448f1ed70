/*
 * Holds one visit record. fromJson fills the fields from a JSON object, and toJson builds an
 * object back from them. The two methods cover different key sets, so a round trip through toJson
 * and fromJson keeps only the keys that toJson writes. The class is Serializable, so instances can
 * also be written with Java serialization.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKan extends Model implements Serializable {
	/**
	 * Fixed version tag for Java serialization. Changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read with optInt, so it is 0 when absent. toJson does not write it.
	 */
	public int isShowPhone;
	public String isFollowup;
	public String baobeizhuandaikanren;
	public String company_name;
	public String baobeiid;
	public String baobeisn;
	public String evidence_urls;
	public String id;
	public String sn;
	public String customer_id;
	public String customer_name;
	public String customer_phone;
	public String customer_url;
	public String realty_id;
	public String realty_name;
	public String visit_time;
	public String create_time;
	public String limit_time;
	public String visit_content;
	public String evidence_url;
	public int status;
	public String customerIdsAndName;
	/**
	 * Neither fromJson nor toJson touches this field, so it is false on every parsed instance.
	 */
	public boolean ishowview;

	/**
	 * Returns null for null input. Missing keys give "" for strings and 0 for isShowPhone and
	 * status. visit_content is the only value passed through ManagerUtil.dealNullString after it
	 * is read.
	 */
	public static ManagerDaiKan fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		ManagerDaiKan model = new ManagerDaiKan();
		model.isShowPhone = json.optInt("isShowPhone");
		model.isFollowup = json.optString("isFollowup");
		model.baobeizhuandaikanren = json.optString("baobeizhuandaikanren");
		model.company_name = json.optString("company_name");
		model.baobeiid = json.optString("baobeiid");
		model.baobeisn = json.optString("baobeisn");
		model.evidence_urls = json.optString("evidence_urls");
		model.id = json.optString("id");
		model.sn = json.optString("sn");
		model.customer_id = json.optString("customer_id");
		model.customer_name = json.optString("customer_name");
		model.customer_phone = json.optString("customer_phone");
		model.customer_url = json.optString("customer_url");
		model.realty_id = json.optString("realty_id");
		model.realty_name = json.optString("realty_name");
		model.visit_time = json.optString("visit_time");
		model.create_time = json.optString("create_time");
		model.limit_time = json.optString("limit_time");
		model.visit_content = ManagerUtil.dealNullString(json.optString("visit_content"));
		model.evidence_url = json.optString("evidence_url");
		model.status = json.optInt("status");
		model.customerIdsAndName = json.optString("customerIdsAndName");
		return model;
	}

	/**
	 * Writes every parsed field except isShowPhone, baobeizhuandaikanren and evidence_urls, and
	 * never writes ishowview. A field that is still null, as on an instance not built by fromJson,
	 * is left out, because put with a null value stores no key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("isFollowup", isFollowup);
		json.put("company_name", company_name);
		json.put("id", id);
		json.put("baobeiid", baobeiid);
		json.put("sn", sn);
		json.put("baobeisn", baobeisn);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_phone", customer_phone);
		json.put("customer_url", customer_url);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("visit_time", visit_time);
		json.put("create_time", create_time);
		json.put("limit_time", limit_time);
		json.put("visit_content", visit_content);
		json.put("evidence_url", evidence_url);
		json.put("status", status);
		json.put("customerIdsAndName", customerIdsAndName);
		return json;
	}
}
