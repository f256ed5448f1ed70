/*
 * Converts one customer filing record between a server JSON object and this Model subclass.
 * fromJson reads every key with the org.json opt getters, so a missing key gives "", 0 or false
 * instead of an exception. It then replaces most empty text with "-" for display. It also builds
 * the nested Log list by passing each element of the "logs" array to ManagerLog.fromJson. toJson
 * writes the same keys back and nests each log's own toJson output. Because of the placeholders,
 * empty text that goes through fromJson and then toJson comes back as "-".
 */
package com.telsavan.manager.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBeiInfo extends Model implements Serializable
{
	/**
	 * Keep this value fixed so that instances already stored with Java serialization can still be
	 * read after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String id; // 主键
	/**
	 * fromJson sets this to "-" when it is empty, so code checking for a missing serial must
	 * compare against "-", not against an empty string.
	 */
	public String sn;
	public String realty_id; // 所在楼盘id可空
	public String realty_name; // 所在楼盘名可空
	public String customer_id; // 客户表主键
	public String customer_name; // 真实姓名
	public String customer_phone; // 手机
	public String customer_gender; // 先生或女士
	public String customer_url; // 客户头像地址
	public String realtor_id; // 经纪人创建报备时的经纪人表主键
	public String realtor_name; // 经纪人名
	public String realtor_phone; // 手机

	// 流程编号（例如：北京流程）
	public String gatewayName;
	// 是否显示实际分案的责任人
	public int isShowPhone;
	// true：有跟进过，false：没有跟进过
	public String isFollowup;
	// 分案责任人姓名
	public String dynatownName;
	// 分案责任人手机
	public String dynatownTel;
	// 0手机方式，1小号方式
	public int filingType;

	// start ------------------------------------------报备截客
	public String company_id;
	public String company_name;
	public String audit_id;
	public String audit_name;
	public String audit_content;
	public String audit_time;
	public int status;
	public String voucher;
	// end ------------------------------------------报备截客

	public String plan_time;
	public String ready_house_type;
	public String other_content;
	/**
	 * Read with optInt, so a missing value becomes 0. Unlike the text fields, it never receives a
	 * "-" placeholder.
	 */
	public int customer_num; // 同时报备的人数
	public String create_time; // 报备时间	
	/**
	 * Passed through ManagerUtil.dealNullString but, unlike create_time, never replaced by "-", so
	 * it can still be empty after parsing.
	 */
	public String limit_time;
	
	public String brandDistribution;// 品牌分销
	/**
	 * Stored exactly as read, with no placeholder and no parsing of its contents.
	 */
	public String customerIdsAndName;// 客户表主键
	
	public String viewMan; // 带看人
	public String viewTel; // 带看人手机
	
	/**
	 * Starts as an empty list so fromJson can append to it directly, and so toJson writes an empty
	 * "logs" array when there are no entries.
	 */
	public ArrayList<ManagerLog> Log = new ArrayList<ManagerLog>();
	
	/**
	 * fromJson overwrites this default with optBoolean, which also gives false when the key is
	 * missing.
	 */
	public boolean isShowCompany = false; // 经纪人是否显示公司  =true 显示  =false 不显示
	
	/**
	 * Returns null for null input. Only the log loop can throw: getJSONObject throws when an
	 * element of "logs" is not an object, and ManagerLog.fromJson is called on each element.
	 */
	public static ManagerBaoBeiInfo fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return null;
		}
		
		ManagerBaoBeiInfo activityInfo = new ManagerBaoBeiInfo();
		activityInfo.isShowPhone = jsonObject.optInt("isShowPhone");
		activityInfo.isFollowup = jsonObject.optString("isFollowup");
		activityInfo.dynatownName = jsonObject.optString("dynatownName");
		activityInfo.dynatownTel = jsonObject.optString("dynatownTel");
		activityInfo.filingType = jsonObject.optInt("filingType");
		activityInfo.gatewayName = jsonObject.optString("gatewayName");
		// Both an empty value and the literal "暂无" collapse to "-", so screens show a single
		// placeholder when there is no process.
		if(TextUtil.isEmpty(activityInfo.gatewayName) || activityInfo.gatewayName.equals("暂无")){
			activityInfo.gatewayName = "-";
		}
		activityInfo.id = jsonObject.optString("id");
		activityInfo.sn = jsonObject.optString("sn");
		if(TextUtil.isEmpty(activityInfo.sn)){
			activityInfo.sn = "-";
		}
		activityInfo.customer_id = jsonObject.optString("customer_id");
		activityInfo.customer_name = jsonObject.optString("customer_name");
		if(TextUtil.isEmpty(activityInfo.customer_name))
		{
			activityInfo.customer_name = "-";
		}
		activityInfo.customer_phone = jsonObject.optString("customer_phone");
		if(TextUtil.isEmpty(activityInfo.customer_phone))
		{
			activityInfo.customer_phone = "-";
		}
		activityInfo.customer_gender = jsonObject.optString("customer_gender");
		if(TextUtil.isEmpty(activityInfo.customer_gender))
		{
			activityInfo.customer_gender = "-";
		}
		activityInfo.customer_url = jsonObject.optString("customer_url");
		activityInfo.realty_id = jsonObject.optString("realty_id");
		activityInfo.realty_name = jsonObject.optString("realty_name");
		if(TextUtil.isEmpty(activityInfo.realty_name))
		{
			activityInfo.realty_name = "-";
		}
		activityInfo.plan_time = jsonObject.optString("plan_time");
		if(TextUtil.isEmpty(activityInfo.plan_time))
		{
			activityInfo.plan_time = "-";
		}
		activityInfo.ready_house_type = jsonObject.optString("ready_house_type");
		if(TextUtil.isEmpty(activityInfo.ready_house_type))
		{
			activityInfo.ready_house_type = "-";
		}
		activityInfo.other_content = jsonObject.optString("other_content");
		// dealNullString runs before the emptiness test, so anything it returns as empty is then
		// turned into "-" as well.
		activityInfo.other_content = ManagerUtil.dealNullString(activityInfo.other_content);
		if(TextUtil.isEmpty(activityInfo.other_content))
		{
			activityInfo.other_content = "-";
		}
		activityInfo.customer_num = jsonObject.optInt("customer_num");
		activityInfo.create_time = jsonObject.optString("create_time");
		if(TextUtil.isEmpty(activityInfo.create_time))
		{
			activityInfo.create_time = "-";
		}
		activityInfo.limit_time = jsonObject.optString("limit_time");
		activityInfo.limit_time = ManagerUtil.dealNullString(activityInfo.limit_time);
		// The realtor fields come from the member keys memberid, memberName and memberTel. toJson
		// writes them back under the same keys, so any rename must be made in both methods.
		activityInfo.realtor_id = jsonObject.optString("memberid");
		activityInfo.realtor_name = jsonObject.optString("memberName");
		if(TextUtil.isEmpty(activityInfo.realtor_name))
		{
			activityInfo.realtor_name = "-";
		}
		activityInfo.realtor_phone = jsonObject.optString("memberTel");
		if(TextUtil.isEmpty(activityInfo.realtor_phone))
		{
			activityInfo.realtor_phone = "-";
		}
		// The company fields use the keys companyid and companyName, not company_id and
		// company_name as in the deal detail model; toJson mirrors this.
		activityInfo.company_id = jsonObject.optString("companyid");
		activityInfo.company_name = jsonObject.optString("companyName");
		if(TextUtil.isEmpty(activityInfo.company_name))
		{
			activityInfo.company_name = "-";
		}
		activityInfo.audit_id = jsonObject.optString("audit_id");
		activityInfo.audit_name = jsonObject.optString("audit_name");
		if(TextUtil.isEmpty(activityInfo.audit_name))
		{
			activityInfo.audit_name = "-";
		}
		activityInfo.brandDistribution = jsonObject.optString("brandDistribution");
		if(TextUtil.isEmpty(activityInfo.brandDistribution))
		{
			activityInfo.brandDistribution = "-";
		}
		activityInfo.voucher = jsonObject.optString("voucher");
		if(TextUtil.isEmpty(activityInfo.voucher))
		{
			activityInfo.voucher = "-";
		}
		activityInfo.audit_content = jsonObject.optString("audit_content");
		activityInfo.audit_content = ManagerUtil.dealNullString(activityInfo.audit_content);
		if(TextUtil.isEmpty(activityInfo.audit_content))
		{
			activityInfo.audit_content = "-";
		}
		activityInfo.audit_time = jsonObject.optString("audit_time");
		if(TextUtil.isEmpty(activityInfo.audit_time))
		{
			activityInfo.audit_time = "-";
		}
		// A missing status reads as 0 through optInt.
		activityInfo.status = jsonObject.optInt("status");
		activityInfo.customerIdsAndName = jsonObject.optString("customerIdsAndName");
		activityInfo.viewMan = jsonObject.optString("viewMan");
		if(TextUtil.isEmpty(activityInfo.viewMan))
		{
			activityInfo.viewMan = "-";
		}
		activityInfo.viewTel = jsonObject.optString("viewTel");
		if(TextUtil.isEmpty(activityInfo.viewTel))
		{
			activityInfo.viewTel = "-";
		}
		// 经纪人是否显示公司
		activityInfo.isShowCompany = jsonObject.optBoolean("isShowCompany");
		
		// optJSONArray returns null when "logs" is missing or is not an array; in that case the
		// Log list stays empty.
		JSONArray Log = jsonObject.optJSONArray("logs");
		if(Log != null)
		{
			for(int i = 0; i < Log.length(); i++)
			{
				// A single malformed element aborts the whole parse with a JSONException, so no
				// partially built record is returned.
				ManagerLog activeT = ManagerLog.fromJson(Log.getJSONObject(i));
				activityInfo.Log.add(activeT);
			}
		}
		
		return activityInfo;
	}
	
	/**
	 * Writes every field under the key that fromJson reads, so the two methods must be changed
	 * together to keep a round trip symmetric.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		// 流程编号（例如：北京流程）
		jsonObject.put("gatewayName", gatewayName);
		// 是否显示经纪人手机号
		jsonObject.put("isShowPhone", isShowPhone);
		// 是否有跟进过
		jsonObject.put("isFollowup", isFollowup);
		// 分案责任人的手机号
		jsonObject.put("dynatownTel", dynatownTel);
		// 分案责任人的姓名
		jsonObject.put("dynatownName", dynatownName);
		// 0手机方式，1小号方式
		jsonObject.put("filingType", filingType);
		jsonObject.put("id", id);
		jsonObject.put("sn", sn);
		jsonObject.put("customer_id", customer_id);
		jsonObject.put("customer_name", customer_name);
		jsonObject.put("customer_phone", customer_phone);
		jsonObject.put("customer_gender", customer_gender);
		jsonObject.put("customer_url", customer_url);
		jsonObject.put("realty_id", realty_id);
		jsonObject.put("realty_name", realty_name);
		jsonObject.put("plan_time", plan_time);
		jsonObject.put("ready_house_type", ready_house_type);
		jsonObject.put("other_content", other_content);
		jsonObject.put("customer_num", customer_num);
		jsonObject.put("create_time", create_time);
		jsonObject.put("limit_time", limit_time);
		jsonObject.put("memberid", realtor_id);
		jsonObject.put("memberName", realtor_name);
		jsonObject.put("memberTel", realtor_phone);
		jsonObject.put("companyid", company_id);
		jsonObject.put("companyName", company_name);
		jsonObject.put("audit_id", audit_id);
		jsonObject.put("audit_name", audit_name);
		jsonObject.put("voucher", voucher);
		jsonObject.put("brandDistribution", brandDistribution);
		jsonObject.put("audit_content", audit_content);
		jsonObject.put("audit_time", audit_time);
		jsonObject.put("status", status);
		jsonObject.put("customerIdsAndName", customerIdsAndName);
		jsonObject.put("viewMan", viewMan);
		jsonObject.put("viewTel", viewTel);
		// 经纪人是否显示公司
		jsonObject.put("isShowCompany", isShowCompany);
		// This local array shadows the field of the same name, which is why the loop reads entries
		// through this.Log.
		JSONArray Log = new JSONArray();
		for(int i = 0; i < this.Log.size(); i++)
		{
			Log.put(this.Log.get(i).toJson());
		}
		// "logs" is always written, as an empty array when the list has no entries.
		jsonObject.put("logs", Log);
		
		return jsonObject;
	}
}
