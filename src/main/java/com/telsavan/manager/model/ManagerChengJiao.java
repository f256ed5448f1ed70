/*
 * Holds one deal entry for list use, parsed from and written back to JSON with matching keys.
 * Unlike the detail models, it stores text exactly as optString returns it, with no "-"
 * placeholders. Money values are boxed Doubles: zongjia and agent_yongjin are read without a
 * fallback, so they can hold NaN, which toJson skips. agent_yongjinbili falls back to 0 instead.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiao extends Model 
{
	//成交id
	public String id;
	//sn号
	public String sn;
	//楼盘Id
	public String realty_id;
	//楼盘名称
	public String realty_name;
	//房号
	public String fanghao;
	//成交客户id
	public String customer_id;
	//成交客户姓名
	public String customer_name;
	//电话 
	public String customerMobile;
	//成交客户头像
	public String customer_url;
	//成交日期
	public String deal_date;
	//日期
	public String create_time;
	//房源总价
	public Double zongjia;
	//经纪人佣金
	public Double agent_yongjin;
	//户型
	public String huxing;
	//成交状态//0=初始化，1=待审核,2=审核通过,3=审核未通过
	public int status;
	/**
	 * Read with a fallback of 0, so it is never NaN after fromJson, and toJson writes it without a
	 * guard.
	 */
	public Double agent_yongjinbili;
	public String customerIdsAndName;
	
	/**
	 * A missing filingType reads as 0, which is the phone mode.
	 */
	public int filingType; // 0手机方式，1小号方式
	// true：有跟进过，false：没有跟进过
	public String isFollowup;
	// 是否显示投诉  true 显示  false 隐藏
	public boolean ishowview;
	// 真实姓名
	public String customerRealName;
	
	/**
	 * Returns null for null input; otherwise each field is read independently, so the order of the
	 * reads does not matter.
	 */
	public static ManagerChengJiao fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return null;
		}
		ManagerChengJiao manager = new ManagerChengJiao();
		
		manager.isFollowup = jsonObject.optString("isFollowup");
		manager.create_time = jsonObject.optString("create_time");
		manager.id = jsonObject.optString("id");
		manager.sn = jsonObject.optString("sn");
		manager.realty_id = jsonObject.optString("realty_id");
		manager.realty_name = jsonObject.optString("realty_name");
		manager.fanghao = jsonObject.optString("fanghao");
		manager.customer_id = jsonObject.optString("customer_id");
		manager.customer_name = jsonObject.optString("customer_name");
		manager.customerMobile = jsonObject.optString("customerMobile");
		manager.customer_url = jsonObject.optString("customer_url");
		manager.deal_date = jsonObject.optString("deal_date");
		// A missing or non-numeric zongjia becomes NaN, not null, so code that formats prices must
		// test isNaN before displaying it.
		manager.zongjia = jsonObject.optDouble("zongjia");
		manager.agent_yongjin = jsonObject.optDouble("agent_yongjin");
		manager.huxing = jsonObject.optString("huxing");
		// A missing status reads as 0, which is the initial state in the encoding noted on the
		// field.
		manager.status = jsonObject.optInt("status");
		manager.customerIdsAndName = jsonObject.optString("customerIdsAndName");
		manager.agent_yongjinbili = jsonObject.optDouble("agent_yongjinbili", 0);
		manager.filingType = jsonObject.optInt("filingType");
		manager.customerRealName = jsonObject.optString("customerRealName");
		
		return manager;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		jsonObject.put("isFollowup", isFollowup);
		jsonObject.put("sn", sn);
		jsonObject.put("realty_id", realty_id);
		jsonObject.put("realty_name", realty_name);
		jsonObject.put("fanghao", fanghao);
		jsonObject.put("customer_id", customer_id);
		jsonObject.put("customer_name", customer_name);
		jsonObject.put("customerMobile", customerMobile);
		jsonObject.put("customer_url", customer_url);
		jsonObject.put("deal_date", deal_date);
		jsonObject.put("create_time", create_time);
		// 缺失时 optDouble 返回 NaN，JSON 不接受，此时不写入
		if (zongjia != null && !zongjia.isNaN())
		{
			jsonObject.put("zongjia", zongjia);
		}
		if (agent_yongjin != null && !agent_yongjin.isNaN())
		{
			jsonObject.put("agent_yongjin", agent_yongjin);
		}
		jsonObject.put("huxing", huxing);
		jsonObject.put("status", status);
		// No NaN check is needed here, because fromJson gives this field a fallback of 0.
		jsonObject.put("agent_yongjinbili", agent_yongjinbili);
		jsonObject.put("customerIdsAndName", customerIdsAndName);
		jsonObject.put("filingType", filingType);
		jsonObject.put("customerRealName", customerRealName);
		
		return jsonObject;
	}
}
