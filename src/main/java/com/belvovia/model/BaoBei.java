/*
 * Carries one record of a customer, a property, viewing and deal statuses, audit details and a
 * list of Logs, and maps it to and from JSON. fromJson reads each key with the opt methods, then
 * normalises text: a literal "null" audit time becomes empty, and several display fields that come
 * back empty are set to "-". toJson writes most fields back with those placeholders kept, so a
 * record that has been parsed and re-serialized carries "-" where the server sent nothing. Log
 * entries travel under the key logs in both directions.
 */
package com.belvovia.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoBei  extends Model implements Serializable  {

	private static final long serialVersionUID = 1L;

	/**
	 * qrcode, scanCodeAuditing and isShowPhone are read by fromJson but not written by toJson.
	 */
	public String qrcode;
	public boolean scanCodeAuditing;
	public int isShowPhone;

	// 报备时间
	public String daikan_create_time;

	/**
	 * After fromJson, a literal "null" here has been replaced by an empty string.
	 */
	public String daikan_audit_time;

	/**
	 * fromJson replaces an empty value with "-"; toJson does not write this field.
	 */
	public String voucher;

	/**
	 * Same handling as voucher: "-" when empty after parsing, and not written by toJson.
	 */
	public String brandDistribution;
	// 代看的状态
	public int daikan_status;

	public int filingType;

	// 成交申请时间
	public String chengjiao_create_time;

	// 成交申请的状态
	public int chengjiao_status;

	//经纪人审核时间
	public String chengjiao_audit_time;
	/**
	 * Neither fromJson nor toJson reads or writes this flag, so it keeps only what a caller sets
	 * and does not survive a JSON round trip.
	 */
	public boolean isshowview;

	public String companyName;

	public boolean isCustomerViewReward;

	public String productCategoryName;
	public String customerIdsAndName;
	public String realtyIds;
	public String id;
	/**
	 * 案代名称
	 */
	public String dynatownName;
	/**
	 * 案代电话
	 */
	public String dynatownTel;

	public String case_user;
	public String sn;
	public String customer_id;
	public String customer_name;
	public String customer_gender;
	public String customer_phone;
	public String customer_url;
	public String realty_id;
	public String realty_name;
	/**
	 * Not filled by fromJson and not written by toJson.
	 */
	public String realty_url;
	public String plan_time;
	public String ready_house_type;
	public String other_content;
	public String viewMan;
	public String viewTel;
	public int customer_num;
	public String create_time;
	public String limit_time;
	public String audit_id;
	public String audit_name;
	public String audit_content;
	public String audit_time;
	public int status;
	/**
	 * Starts empty, so fromJson can append to it and toJson always emits a logs array; it is
	 * filled from the JSON key logs, not log.
	 */
	public ArrayList<Logs> log = new ArrayList<Logs>();
	
	
	/**
	 * Neither fromJson nor toJson touches this list, so it stays null unless a caller assigns it.
	 */
	public List<Realty> fastlist;
	public String customerIds;
	public String customerNameAndcustomerPhone;

	/**
	 * Returns null for null input; a non-object element in the logs array makes getJSONObject
	 * throw JSONException.
	 */
	public static BaoBei fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		BaoBei baobei = new BaoBei();
		baobei.qrcode = json.optString("qrcode");
		baobei.scanCodeAuditing = json.optBoolean("scanCodeAuditing");
		baobei.isShowPhone = json.optInt("isShowPhone");
		baobei.daikan_create_time = json.optString("daikan_create_time");
		baobei.daikan_audit_time = json.optString("daikan_audit_time");
		// Guards against the literal text "null" arriving in place of a time; an empty string is
		// stored instead, so callers see blank rather than the word.
		if("null".equals(baobei.daikan_audit_time)){
			baobei.daikan_audit_time = "";
		}
		baobei.brandDistribution = json.optString("brandDistribution");
		// Worked example: a response without brandDistribution gives "" from optString, and if
		// TextUtil.isEmpty reports it empty the field becomes "-".
		if (TextUtil.isEmpty(baobei.brandDistribution)){
			baobei.brandDistribution = "-";
		}
		baobei.voucher = json.optString("voucher");
		if (TextUtil.isEmpty(baobei.voucher)){
			baobei.voucher = "-";
		}
		// daikan_status, chengjiao_status, customer_num, filingType and status use optInt, so a
		// missing or non-numeric key reads as 0.
		baobei.daikan_status = 	json.optInt("daikan_status");
		baobei.chengjiao_status = json.optInt("chengjiao_status");
		baobei.chengjiao_create_time = json.optString("chengjiao_create_time");
		baobei.chengjiao_audit_time = json.optString("chengjiao_audit_time");
		baobei.isCustomerViewReward = json.optBoolean("isCustomerViewReward");
		baobei.productCategoryName = json.optString("productCategoryName");
		baobei.id = json.optString("id");
		baobei.dynatownName = json.optString("dynatownName");
		baobei.dynatownTel = json.optString("dynatownTel");
		baobei.case_user = json.optString("case_user");
		baobei.sn = json.optString("sn");
		baobei.customer_id = json.optString("customer_id");
		baobei.customer_name = json.optString("customer_name");
		baobei.customer_gender = json.optString("customer_gender");
		baobei.customer_phone = json.optString("customer_phone");
		baobei.customer_url = json.optString("customer_url");
		baobei.realty_id = json.optString("realty_id");
		baobei.realty_name = json.optString("realty_name");
		baobei.plan_time = json.optString("plan_time");
		baobei.ready_house_type = json.optString("ready_house_type");
		if (TextUtil.isEmpty(baobei.ready_house_type)){
			baobei.ready_house_type = "-";
		}
		// Util.dealNullString runs before the empty check, so the "-" fallback tests its result
		// rather than the raw optString value.
		baobei.other_content = Util.dealNullString(json.optString("other_content"));
		if (TextUtil.isEmpty(baobei.other_content)){
			baobei.other_content = "-";
		}
		baobei.viewMan = json.optString("viewMan");
		// viewTel and limit_time pass through Util.dealNullString but get no "-" fallback, unlike
		// the audit fields below, so they can stay empty.
		baobei.viewTel = Util.dealNullString(json.optString("viewTel"));
		baobei.customer_num = json.optInt("customer_num");
		baobei.filingType = json.optInt("filingType");
		baobei.create_time = json.optString("create_time");
		baobei.limit_time = Util.dealNullString(json.optString("limit_time"));
		baobei.companyName = json.optString("companyName");
		baobei.audit_id = json.optString("audit_id");
		baobei.audit_name = Util.dealNullString(json.optString("audit_name"));
		if (TextUtil.isEmpty(baobei.audit_name)){
			baobei.audit_name = "-";
		}
		baobei.audit_content = Util.dealNullString(json.optString("audit_content"));
		if (TextUtil.isEmpty(baobei.audit_content)){
			baobei.audit_content = "-";
		}
		baobei.audit_time = Util.dealNullString(json.optString("audit_time"));
		if (TextUtil.isEmpty(baobei.audit_time)){
			baobei.audit_time = "-";
		}
		baobei.status = json.optInt("status");
		baobei.customerIds = json.optString("customerIds");
		baobei.customerNameAndcustomerPhone = json.optString("customerNameAndcustomerPhone");
		baobei.customerIdsAndName = json.optString("customerIdsAndName");
		baobei.realtyIds = json.optString("realtyIds");

		// optJSONArray gives null when logs is absent or not an array, leaving the list empty.
		JSONArray log = json.optJSONArray("logs");
		if(log != null){
			for(int i = 0; i < log.length(); i++){
				  // Entries are appended in array order, so the list keeps the server's ordering.
				  Logs logs = Logs.fromJson(log.getJSONObject(i));
				  baobei.log.add(logs);
			}
		}
		return baobei;
	}

	/**
	 * Writes values as fromJson left them, so "-" placeholders and an emptied daikan_audit_time go
	 * out unchanged; fields that are still null are dropped by put.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("chengjiao_status",chengjiao_status);
		json.put("chengjiao_audit_time",chengjiao_audit_time);
		json.put("chengjiao_create_time",chengjiao_create_time);
		json.put("daikan_status",daikan_status);
		json.put("daikan_create_time", daikan_create_time);
		json.put("daikan_audit_time", daikan_audit_time);
		json.put("isCustomerViewReward", isCustomerViewReward);
		json.put("productCategoryName",productCategoryName);
		json.put("companyName",companyName);
		json.put("dynatownTel",dynatownTel);
		json.put("dynatownName",dynatownName);
		json.put("id", id);
		json.put("sn", sn);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_gender", customer_gender);
		json.put("customer_phone", customer_phone);
		json.put("customer_url", customer_url);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("plan_time", plan_time);
		json.put("ready_house_type", ready_house_type);
		json.put("other_content", other_content);
		json.put("viewMan", viewMan);
		json.put("viewTel", viewTel);
		json.put("customer_num", customer_num);
		json.put("create_time", create_time);
		json.put("limit_time", limit_time);
		json.put("audit_id", audit_id);
		json.put("audit_name", audit_name);
		json.put("audit_content", audit_content);
		json.put("audit_time", audit_time);
		json.put("status", status);
		json.put("filingType", filingType);
		json.put("case_user",case_user);
		json.put("customerIds",customerIds);
		json.put("customerNameAndcustomerPhone",customerNameAndcustomerPhone);
		json.put("customerIdsAndName",customerIdsAndName);
		json.put("realtyIds",realtyIds);

		// An empty log list still produces an empty logs array rather than omitting the key.
		JSONArray array = new JSONArray();
		for(int i = 0;i < log.size();i++){
			array.put(log.get(i).toJson());
		}
		json.put("logs", array);
		return json;
	}

	
}
