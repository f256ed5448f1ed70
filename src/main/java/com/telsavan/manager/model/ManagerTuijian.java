/*
 * Holds one customer filing record with brand, product, area, customer contact, filing member,
 * status, audit text and display flags. fromJson fills it from a server JSON object, and toJson
 * writes it back. Strings come from optString, ints from optInt and the two Long ids from optLong.
 * The class is a plain object that neither extends Model nor is Serializable.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuijian {
  	public String				brandName					;
  	public String				productName					;
  	public String				areaName					;
  	public String				memberTel					;
  	public String				sn							;
  	public String				remarks						;
  	public String				name						;
  	public String				mobile						;
  	public String				statusName					;
  	public String				abroadCustomerFilingId		;
  	public String				memberName					;
  	public String				createTime					;
	public String              auditDescription;
	public String              sourceAreaName;
	/**
	 * Both show-button flags are kept as the raw strings from JSON, not as booleans. A caller has
	 * to compare the text itself.
	 */
	public String              isShowAssginBnt;
	public String              isShowCheckBnt;
	/**
	 * gender and status default to 0 when their keys are missing, because optInt falls back to 0.
	 */
	public int					gender;
	public int					status;
	/**
	 * Boxed Long fields are null on a fresh instance, and toJson then omits their keys. After
	 * fromJson they are never null, since optLong falls back to 0.
	 */
	public Long   			    area								;
	public Long   			    member;
	public String             assignMember;
	/**
	 * Private with no accessor. It is only reachable through fromJson, which sets it, and toJson,
	 * which writes it.
	 */
	private String 		      findMemberName;


	/**
	 * Returns null for null input. Every string field is filled, with an empty string for an
	 * absent key, so none stays null after parsing.
	 */
	public static ManagerTuijian fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerTuijian item = new ManagerTuijian();
    	item.brandName					= jsonObject.optString("brandName");
    	item.memberTel					= jsonObject.optString("memberTel");
    	item.areaName					= jsonObject.optString("areaName");
    	item.sn							= jsonObject.optString("sn");
    	item.remarks					= jsonObject.optString("remarks");
    	item.name						= jsonObject.optString("name");
    	item.mobile						= jsonObject.optString("mobile");
    	item.statusName					= jsonObject.optString("statusName");
    	item.abroadCustomerFilingId		= jsonObject.optString("abroadCustomerFilingId");
    	item.memberName					= jsonObject.optString("memberName");
		item.auditDescription			= jsonObject.optString("auditDescription");
		item.createTime					= jsonObject.optString("createTime");
		item.sourceAreaName				= jsonObject.optString("sourceAreaName");
		item.isShowAssginBnt				= jsonObject.optString("isShowAssginBnt");
		item.isShowCheckBnt				= jsonObject.optString("isShowCheckBnt");
		item.gender						= jsonObject.optInt("gender");
		item.status						= jsonObject.optInt("status");
		// optLong also coerces numeric strings, so "315" becomes 315. A missing or unreadable
		// value becomes 0, which the assignment boxes to a non-null Long.
		item.area						= jsonObject.optLong("area");
		item.member						= jsonObject.optLong("member");
		item.assignMember      = jsonObject.optString("assignMember");
		item.findMemberName      = jsonObject.optString("findMemberName");
		item.productName      = jsonObject.optString("productName");
		return item;
	}

	/**
	 * toJson writes every key that fromJson reads, including productName, so a parsed item keeps
	 * all of its values through a round trip. Any field that is null at this point is left out,
	 * because put drops null values.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("brandName", brandName);
		jsonObject.put("productName", productName);
		jsonObject.put("areaName", areaName);
		jsonObject.put("memberTel", memberTel);
		jsonObject.put("sn", sn);
		jsonObject.put("remarks", remarks);
		jsonObject.put("name", name);
		jsonObject.put("mobile", mobile);
		jsonObject.put("statusName", statusName);
		jsonObject.put("abroadCustomerFilingId", abroadCustomerFilingId);
		jsonObject.put("memberName", memberName);
		jsonObject.put("auditDescription", auditDescription);
		jsonObject.put("createTime", createTime);
		jsonObject.put("sourceAreaName", sourceAreaName);
		jsonObject.put("gender", gender);
		jsonObject.put("status", status);
		jsonObject.put("area", area);
		jsonObject.put("member", member);
		jsonObject.put("isShowAssginBnt", isShowAssginBnt);
		jsonObject.put("isShowCheckBnt", isShowCheckBnt);
		jsonObject.put("assignMember", assignMember);
		jsonObject.put("findMemberName", findMemberName);
		return jsonObject;
	}
}
