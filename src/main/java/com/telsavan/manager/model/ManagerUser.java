/*
 * Holds the logged-in manager account: identity, service contact details, role type, brand status,
 * a set of permission and role flags, and several counters. fromJson builds the account from a
 * server JSON object, and toJson writes every one of those fields back under the same keys, so the
 * object can be saved as JSON and restored. Strings come from optString, ints from optInt and
 * flags from optBoolean, so any missing key gives an empty string, 0 or false. The class extends
 * the imported Model base but, unlike several sibling models, is not Serializable.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUser extends Model
{
	public String kefuImage;// 客服图片
	public String kefuName;// 客服
	public String kefuTel;// 客服电话
	/**
	 * Stored as a string rather than an int, so code that checks the gender must compare "1" or
	 * "2", not numbers.
	 */
	public String adminGender;// 性别 1男 2女
	public String brandId;
	public boolean isyongjin;
	/**
	 * optInt gives 0 when the key is missing, so a parsed account without adminType holds 0, which
	 * matches neither of the listed roles.
	 */
	public int adminType;// 1、品牌管理员账号，可做所有的事情。 2、经纪人账号
    public int brandStatus;
	public boolean isPlatformRecommendation;
	public boolean aty_manager;
	public boolean isAssignedAble;
	public boolean isDistributionDirector;// 是否分销总监
	public String id;
	public String username;
	public String name;
	/**
	 * The initial value only survives on an instance made with the constructor. fromJson
	 * overwrites it through optString, so a missing logo key leaves an empty string, not this
	 * default.
	 */
	public String logo = "www.baidu.com";
	/**
	 * The counters below all default to 0 when their keys are missing. A numeric string such as
	 * "12" is coerced to 12.
	 */
	public int baobei_num;
	public int activity_num;
	public int recommend_num;
	public int daikan_num;
	public int chenjiao_num;
	public int zhuanjie_num;
	public int liandong_num;
	public int message_num;
	public int msgNum;
	public String phone;
	public String company_id;
	public String company_name;
	public String role_name;
	public boolean is_open_code_landing;//刷码是否开启
	/**
	 * These permission flags start false, and fromJson passes false as the fallback explicitly.
	 * That gives the same result as the one-argument optBoolean calls used for the other flags.
	 */
	public boolean aty_customerFilingCheck = false; // 客户审核权限 及 客户部门管理移除 菜单
	public boolean aty_customerViewCheck = false; // 客户审核权限 及 客户部门管理移除 菜单
	public boolean aty_customerDealCheck = false; // 客户审核权限 及 客户部门管理移除 菜单
	public boolean isPlatformAdmin = false;// 菜单搜索权限
	public boolean isDeveloperAdmin = false;// 是否开发人
	public boolean isAreaAdmin = false;// 是否区域管理员
	public boolean isAgentAdmin = false;// 是否是中介角色
	public boolean isSuperAdmin = false;// 是否是超级管理员
	public boolean isAbroadPlatformAdmin = false; // 海外端
	public boolean isAbroadDevelopersAdmin = false;// 是否是海外端开发
	public boolean isDistributionBrand = false;// 是否分销品牌
	public boolean isDistributionManager = false;// 是否分销管理PC后台管理员
	public boolean isDistributionUser = false;// 是否分销商
	public boolean isDynatown = false;// 是否具有多元小镇权限

	/**
	 * Returns null for null input. optBoolean also accepts the strings "true" and "false", so a
	 * flag sent as "true" parses to true, and any other value gives false.
	 */
	public static ManagerUser fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerUser item = new ManagerUser();
		item.isyongjin = jsonObject.optBoolean("isyongjin");
		item.kefuImage = jsonObject.optString("kefuImage");
		item.kefuName = jsonObject.optString("kefuName");
		item.kefuTel = jsonObject.optString("kefuTel");

		item.username = jsonObject.optString("username");
		item.adminGender = jsonObject.optString("adminGender");
		item.adminType = jsonObject.optInt("adminType");
		item.brandStatus = jsonObject.optInt("brandStatus");

        // These four flags use optBoolean without a fallback, which defaults to false just like
        // the two-argument calls further down.
        item.isPlatformRecommendation= jsonObject.optBoolean("isPlatformRecommendation");
        item.aty_manager= jsonObject.optBoolean("aty_manager");
        item.isDistributionDirector = jsonObject.optBoolean("isDistributionDirector");
        item.isAssignedAble= jsonObject.optBoolean("isAssignedAble");

		item.id = jsonObject.optString("id");
		item.brandId = jsonObject.optString("brandId");
		item.name = jsonObject.optString("name");
		// Replaces the declared logo default even when the key is absent, because optString falls
		// back to an empty string.
		item.logo = jsonObject.optString("logo");
		item.baobei_num = jsonObject.optInt("baobei_num");
		item.activity_num = jsonObject.optInt("activity_num");
		item.recommend_num = jsonObject.optInt("recommend_num");
		item.daikan_num = jsonObject.optInt("daikan_num");
		item.chenjiao_num = jsonObject.optInt("chenjiao_num");
		item.zhuanjie_num = jsonObject.optInt("zhuanjie_num");
		item.liandong_num = jsonObject.optInt("liandong_num");
		item.message_num = jsonObject.optInt("message_num");
		item.msgNum = jsonObject.optInt("msgNum");
		item.phone = jsonObject.optString("phone");
		item.company_id = jsonObject.optString("company_id");
		item.company_name = jsonObject.optString("company_name");
		item.role_name = jsonObject.optString("role_name");
		item.aty_customerFilingCheck = jsonObject.optBoolean(
				"aty_customerFilingCheck", false);
		item.aty_customerViewCheck = jsonObject.optBoolean(
				"aty_customerViewCheck", false);
		item.aty_customerDealCheck = jsonObject.optBoolean(
				"aty_customerDealCheck", false);
		item.isDeveloperAdmin = jsonObject
				.optBoolean("isDeveloperAdmin", false);
		item.isAreaAdmin = jsonObject.optBoolean("isAreaAdmin", false);
		item.isPlatformAdmin = jsonObject.optBoolean("isPlatformAdmin", false);
		item.isAgentAdmin = jsonObject.optBoolean("isAgentAdmin", false);

		item.isSuperAdmin = jsonObject.optBoolean("isSuperAdmin", false);

		item.isDistributionBrand = jsonObject.optBoolean("isDistributionBrand",
				false);
		item.isDistributionManager = jsonObject.optBoolean(
				"isDistributionManager", false);
		item.isDistributionUser = jsonObject.optBoolean("isDistributionUser",
				false);
		item.isAbroadPlatformAdmin = jsonObject.optBoolean(
				"isAbroadPlatformAdmin", false);
		// The only flag whose field has no initial value. Parsing still sets it to false when the
		// key is missing.
		item.is_open_code_landing = jsonObject.optBoolean("is_open_code_landing",false);

		item.isAbroadDevelopersAdmin = jsonObject.optBoolean(
				"isAbroadDevelopersAdmin", false);
		item.isDynatown = jsonObject.optBoolean("isDynatown",  false);
		return item;
	}

	/**
	 * The key set matches fromJson exactly, so toJson followed by fromJson restores every field.
	 * The exception is a string field that was null: put drops its key, and it returns as an empty
	 * string. Ints and booleans are always written.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("username", username);
		jsonObject.put("kefuImage", kefuImage);
		jsonObject.put("kefuName", kefuName);
		jsonObject.put("kefuTel", kefuTel);
		jsonObject.put("adminGender", adminGender);
		jsonObject.put("adminType", adminType);
		jsonObject.put("brandStatus", brandStatus);
        jsonObject.put("isAssignedAble", isAssignedAble);
        jsonObject.put("isPlatformRecommendation", isPlatformRecommendation);
		jsonObject.put("id", id);
		jsonObject.put("brandId", brandId);
		jsonObject.put("name", name);
		jsonObject.put("logo", logo);
		jsonObject.put("baobei_num", baobei_num);
		jsonObject.put("activity_num", activity_num);
		jsonObject.put("recommend_num", recommend_num);
		jsonObject.put("daikan_num", daikan_num);
		jsonObject.put("chenjiao_num", chenjiao_num);
		jsonObject.put("zhuanjie_num", zhuanjie_num);
		jsonObject.put("liandong_num", liandong_num);
		jsonObject.put("message_num", message_num);
		jsonObject.put("msgNum", msgNum);
		jsonObject.put("phone", phone);
		jsonObject.put("company_id", company_id);
		jsonObject.put("company_name", company_name);
		jsonObject.put("role_name", role_name);
		jsonObject.put("aty_customerFilingCheck", aty_customerFilingCheck);
		jsonObject.put("aty_customerViewCheck", aty_customerViewCheck);
		jsonObject.put("aty_customerDealCheck", aty_customerDealCheck);
		jsonObject.put("isDeveloperAdmin", isDeveloperAdmin);
		jsonObject.put("isAreaAdmin", isAreaAdmin);
		jsonObject.put("isAgentAdmin", isAgentAdmin);
		jsonObject.put("isSuperAdmin", isSuperAdmin);
		jsonObject.put("isDistributionBrand", isDistributionBrand);
		jsonObject.put("is_open_code_landing", is_open_code_landing);
		jsonObject.put("isDistributionManager", isDistributionManager);
		jsonObject.put("isDistributionUser", isDistributionUser);
		jsonObject.put("isAbroadPlatformAdmin", isAbroadPlatformAdmin);
		jsonObject.put("isAbroadDevelopersAdmin", isAbroadDevelopersAdmin);
		jsonObject.put("isPlatformAdmin", isPlatformAdmin);
		jsonObject.put("isDynatown", isDynatown);
		jsonObject.put("isDistributionDirector", isDistributionDirector);
		jsonObject.put("aty_manager", aty_manager);
		jsonObject.put("isyongjin", isyongjin);
		return jsonObject;
	}

}
