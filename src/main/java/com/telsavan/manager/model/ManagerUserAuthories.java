/*
 * Holds one manager's permission flags as public booleans and converts them to and from JSON.
 * fromJson builds a new object by reading each flag with optBoolean, so a missing or non-boolean
 * key becomes false. toJson writes every field back under the same key fromJson reads, so
 * fromJson(toJson()) reproduces the flags. The static instance field is a shared slot for one such
 * object, and nothing in this class fills it.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUserAuthories {

	// 服务客户
	public boolean serviceCustomer;
	// 登记
	public boolean filingCheck;
	// 登记数量
	public boolean filingCount;
	// 登记列表
	public boolean filingList;
	// 登记排行	
	public boolean filingRanking;
	// 带看
	public boolean viewCheck;
	// 带看数量
	public boolean viewCount;
	// 带看列表
	public boolean viewList;
	// 带看排行
	public boolean viewRanking;
	// 成交
	public boolean dealCheck;
	// 成交数量
	public boolean dealCount;
	// 成交列表
	public boolean dealList;
	// 成交排行
	public boolean dealRanking;
	// 转接列表
	public boolean referralList;
	/**
	 * Read from and written to the key referralLog; like the other primitive flags it is false
	 * unless the JSON sets it true.
	 */
	public boolean referralLog;
	// 推荐列表
	public boolean recommendList;
	/**
	 * Paired with recommendList; both are filled from keys of the same names in fromJson.
	 */
	public boolean recommendCheck;
	// 销售统计
	public boolean salesCount;
	/**
	 * linkage and promotion are plain flags with no special handling; each maps to the JSON key of
	 * the same name.
	 */
	public boolean linkage;
	public boolean promotion;
	// 是否是网关管理员
	public boolean isGatewayAdmin;
	/**
	 * Filled by optBoolean without an explicit default, which also gives false when the key is
	 * absent.
	 */
	public boolean platformRecommend;
	public boolean filingNotice;
	/**
	 * Boxed Boolean, unlike most flags: on an object made with new it starts as null rather than
	 * false, while fromJson always stores a non-null value through autoboxing.
	 */
	public Boolean customerRecommendList;
	public Boolean customerRecommendCheck;
	// 是否是平台推荐人员
	public boolean isPlatformRecommendation;
	public boolean comingCustomer;
	// 分析报表
	public boolean isBaoBiao;
	
	/**
	 * Static, so one value is shared by the whole process; fromJson does not assign it, so it
	 * stays null until a caller stores a parsed object here.
	 */
	public static ManagerUserAuthories instance;
	
	/**
	 * Returns null for a null argument instead of throwing, so callers must check the result;
	 * otherwise it returns a fresh object and only reads from the input.
	 */
	public static ManagerUserAuthories fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		
		ManagerUserAuthories authories = new ManagerUserAuthories();
		
		// optBoolean with and without the false default behave the same here: an absent key, or a
		// value that is neither a boolean nor the string true or false, yields false.
		authories.serviceCustomer = json.optBoolean("serviceCustomer");
		authories.isPlatformRecommendation = json.optBoolean("isPlatformRecommendation");
		// The primitive result is autoboxed into the Boolean field, so after parsing it is never
		// null.
		authories.customerRecommendList = json.optBoolean("customerRecommendList");
		authories.customerRecommendCheck = json.optBoolean("customerRecommendCheck");
		authories.platformRecommend = json.optBoolean("platformRecommend");
		authories.isGatewayAdmin = json.optBoolean("isGatewayAdmin");
		authories.filingCheck = json.optBoolean("filingCheck", false);
		authories.filingList = json.optBoolean("filingList", false);
		authories.filingCount = json.optBoolean("filingCount", false);
		authories.filingRanking = json.optBoolean("filingRanking", false);

		authories.viewCheck = json.optBoolean("viewCheck", false);
		authories.viewList = json.optBoolean("viewList", false);
		authories.viewCount = json.optBoolean("viewCount", false);
		authories.viewRanking = json.optBoolean("viewRanking", false);
		
		authories.dealCheck = json.optBoolean("dealCheck", false);
		authories.dealCount = json.optBoolean("dealCount", false);
		authories.dealList = json.optBoolean("dealList", false);
		authories.dealRanking = json.optBoolean("dealRanking", false);
		
		authories.referralList = json.optBoolean("referralList", false);
		authories.referralLog = json.optBoolean("referralLog", false);
		
		authories.recommendList = json.optBoolean("recommendList", false);
		authories.recommendCheck = json.optBoolean("recommendCheck", false);
		
		authories.linkage = json.optBoolean("linkage", false);
		authories.salesCount = json.optBoolean("salesCount", false);
		authories.filingNotice = json.optBoolean("filingNotice", false);
		authories.promotion = json.optBoolean("promotion", false);
		authories.comingCustomer = json.optBoolean("comingCustomer");
		authories.isBaoBiao = json.optBoolean("isBaoBiao");
		return authories;
	}
	
	/**
	 * Builds a new JSONObject on each call; its 28 keys match the 28 read in fromJson one for one,
	 * including the two Boolean fields.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("serviceCustomer", this.serviceCustomer);
		json.put("filingCheck", this.filingCheck);
		json.put("filingCount", this.filingCount);
		json.put("filingList", this.filingList);
		json.put("filingRanking", this.filingRanking);
		json.put("viewCheck", this.viewCheck);

		json.put("viewCount", this.viewCount);
		json.put("viewList", this.viewList);
		json.put("viewRanking", this.viewRanking);
		
		json.put("dealCheck", this.dealCheck);
		json.put("dealCount", this.dealCount);
		json.put("dealList", this.dealList);
		json.put("dealRanking", this.dealRanking);
		
		json.put("recommendCheck", this.recommendCheck);
		json.put("recommendList", this.recommendList);
		json.put("referralList", this.referralList);
		json.put("referralLog", this.referralLog);
		json.put("salesCount", this.salesCount);
		json.put("linkage", this.linkage);
        json.put("promotion", this.promotion);
        json.put("isGatewayAdmin", this.isGatewayAdmin);
        json.put("platformRecommend", this.platformRecommend);
        json.put("filingNotice", this.filingNotice);
        // If this Boolean is null, as on an object built with new rather than fromJson, org.json's
        // put with a null value removes the key, so the output lacks it and fromJson reads it back
        // as false.
        json.put("customerRecommendList", this.customerRecommendList);
        json.put("customerRecommendCheck", this.customerRecommendCheck);
        json.put("isPlatformRecommendation",this.isPlatformRecommendation);
        json.put("comingCustomer", this.comingCustomer);
        json.put("isBaoBiao", this.isBaoBiao);
		return json;
	}
	
}
