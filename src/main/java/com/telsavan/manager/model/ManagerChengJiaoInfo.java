/*
 * Holds the full detail of one deal and converts it to and from JSON. fromJson reads each key with
 * an opt getter and replaces most empty text with "-" for display. Ids, URLs, the audit fields and
 * customerRealName stay as read. Every money field except zongjia falls back to 0. toJson writes
 * the same keys back, including daikansn for daikan_sn, so any placeholder is written out as "-"
 * rather than as empty text.
 */
package com.telsavan.manager.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoInfo extends Model implements Serializable
{
	/**
	 * Keep this value fixed so that previously serialized instances stay readable after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	//成交id
	public String id;
	//sn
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
	//成交客户头像
	public String customer_url;
	//成交客户性别
	public String customer_gender;
	//成交客户电话
	public String customer_phone;
	//报备数
	public String customer_num;
	//成交日期
	public String deal_date;
	
	//总价
	public Double zongjia;
	//户型
	public String huxing;
	//付款方式
	public String fukuan;
	//面积
	public String mianji;
	
	//单佣
	public Double yongjin;
	//单佣比例
	public Double yongjinbili;
	//追加佣金
	public Double zongyongjin;
	//单价
	public Double danjia;
	
	//带看Id
	public String daikan_id;
	//带看sn号
	public String daikan_sn;
	//带看转成交人
	public String daikanzhuanchengjiaoren;
	
	//经纪人佣金
	public Double agent_yongjin;
	//经纪人单佣比例
	public Double agent_yongjinbili;
	//经纪人追加佣金
	public Double agent_zongyongjin;
	
	//经纪人Id
	public String realtor_id;
	//经纪人
	public String realtor_name;
	//经纪人手机号
	public String realtor_phone;
	
	//公司id
	public String company_id;
	//公司名称
	public String company_name;
	//审核人
	public String audit_id;
	//审核人姓名
	public String audit_name;
	//审核意见
	public String audit_content;
	//审核时间
	public String audit_time;
	//成交状态//0=初始化，1=待审核,2=审核通过,3=审核未通过
	public int status;
	//评价图片
	public String evidence_url;
	//跟进联系客户
	public String customerIdsAndName;
	//经纪人是否显示公司  true 显示  false 不显示
	public boolean isShowCompany = false;
	
	// 带看人
	public String viewMan;
	// 带看人手机
	public String viewTel;
	// 真实姓名
	public String customerRealName;
	
	// 流程编号（例如：北京流程）
	public String gatewayName;
	// 0手机方式，1小号方式
	public int filingType;
	
	/**
	 * Returns null for null input. All reads use opt getters, so a missing key yields "", 0, 0.0,
	 * NaN or false instead of an exception.
	 */
	public static ManagerChengJiaoInfo fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return null;
		}
		ManagerChengJiaoInfo manager = new ManagerChengJiaoInfo();
		// Each field is read and checked on its own; moving a block changes nothing except the
		// order of the code.
		manager.daikanzhuanchengjiaoren = jsonObject.optString("daikanzhuanchengjiaoren");
		if(TextUtil.isEmpty(manager.daikanzhuanchengjiaoren))
		{
			manager.daikanzhuanchengjiaoren = "-";
		}
		
		manager.id = jsonObject.optString("id");
		manager.sn = jsonObject.optString("sn");
		if(TextUtil.isEmpty(manager.sn))
		{
			manager.sn = "-";
		}
		manager.filingType = jsonObject.optInt("filingType");
		manager.realty_id = jsonObject.optString("realty_id");
		manager.realty_name = jsonObject.optString("realty_name");
		if(TextUtil.isEmpty(manager.realty_name))
		{
			manager.realty_name = "-";
		}
		manager.fanghao = jsonObject.optString("fanghao");
		if(TextUtil.isEmpty(manager.fanghao))
		{
			manager.fanghao = "-";
		}
		manager.customer_id = jsonObject.optString("customer_id");
		manager.customer_name = jsonObject.optString("customer_name");
		if(TextUtil.isEmpty(manager.customer_name))
		{
			manager.customer_name = "-";
		}
		
		// 流程编号（例如：北京流程）
		manager.gatewayName = jsonObject.optString("gatewayName");
		// An empty value and the literal "暂无" both become "-", matching the filing record model.
		if(TextUtil.isEmpty(manager.gatewayName) || manager.gatewayName.equals("暂无")){
			manager.gatewayName = "-";
		}
		
		manager.customerRealName = jsonObject.optString("customerRealName");
		
		manager.customer_gender = jsonObject.optString("customer_gender");
		if(TextUtil.isEmpty(manager.customer_gender))
		{
			manager.customer_gender = "-";
		}
		manager.customer_phone = jsonObject.optString("customer_phone");
		if(TextUtil.isEmpty(manager.customer_phone))
		{
			manager.customer_phone = "-";
		}
		// Stored as text here, so it can become "-"; code that parses it as a number must handle
		// that case.
		manager.customer_num = jsonObject.optString("customer_num");
		if(TextUtil.isEmpty(manager.customer_num))
		{
			manager.customer_num = "-";
		}
		manager.customer_url = jsonObject.optString("customer_url");
		
		manager.deal_date = jsonObject.optString("deal_date");
		if(TextUtil.isEmpty(manager.deal_date))
		{
			manager.deal_date = "-";
		}
		// Read without a fallback, so a missing price becomes NaN; toJson checks for this before
		// writing.
		manager.zongjia = jsonObject.optDouble("zongjia");
		manager.huxing = jsonObject.optString("huxing");
		if(TextUtil.isEmpty(manager.huxing))
		{
			manager.huxing = "-";
		}
		manager.fukuan = jsonObject.optString("fukuan");
		if(TextUtil.isEmpty(manager.fukuan))
		{
			manager.fukuan = "-";
		}
		manager.mianji = jsonObject.optString("mianji");
		if(TextUtil.isEmpty(manager.mianji))
		{
			manager.mianji = "-";
		}
		// Missing commission values become 0.0, which cannot be told apart from a real zero. For
		// example, JSON without "yongjin" yields yongjin == 0.0.
		manager.yongjin = jsonObject.optDouble("yongjin", 0);
		manager.yongjinbili = jsonObject.optDouble("yongjinbili", 0);
		manager.zongyongjin = jsonObject.optDouble("zongyongjin", 0);
		manager.danjia = jsonObject.optDouble("danjia", 0);
		
		manager.daikan_id = jsonObject.optString("daikan_id");
		// The JSON key is "daikansn" with no underscore, unlike "daikan_id"; toJson uses the same
		// key.
		manager.daikan_sn = jsonObject.optString("daikansn");
		
		// The broker-side money fields use the same fallback of 0, so none of them can be NaN
		// after fromJson.
		manager.agent_yongjinbili = jsonObject.optDouble("agent_yongjinbili", 0);
		manager.agent_yongjin = jsonObject.optDouble("agent_yongjin", 0);
		manager.agent_zongyongjin = jsonObject.optDouble("agent_zongyongjin", 0);
		
		manager.realtor_id = jsonObject.optString("realtor_id");
		manager.realtor_name = jsonObject.optString("realtor_name");
		if(TextUtil.isEmpty(manager.realtor_name))
		{
			manager.realtor_name = "-";
		}
		manager.realtor_phone = jsonObject.optString("realtor_phone");
		if(TextUtil.isEmpty(manager.realtor_phone))
		{
			manager.realtor_phone = "-";
		}
		manager.company_id = jsonObject.optString("company_id");
		manager.company_name = jsonObject.optString("company_name");
		if(TextUtil.isEmpty(manager.company_name))
		{
			manager.company_name = "-";
		}
		manager.audit_id = jsonObject.optString("audit_id");
		// The audit fields get no "-" placeholder, so an unaudited deal keeps empty strings here.
		manager.audit_name = jsonObject.optString("audit_name");
		manager.audit_content = jsonObject.optString("audit_content");
		manager.audit_time = jsonObject.optString("audit_time");
		
		manager.status = jsonObject.optInt("status");
		manager.evidence_url = jsonObject.optString("evidence_url");
		manager.customerIdsAndName = jsonObject.optString("customerIdsAndName");
		manager.viewMan = jsonObject.optString("viewMan");
		if(TextUtil.isEmpty(manager.viewMan))
		{
			manager.viewMan = "-";
		}
		manager.viewTel = jsonObject.optString("viewTel");
		if(TextUtil.isEmpty(manager.viewTel))
		{
			manager.viewTel = "-";
		}
		// 经纪人是否显示公司
		manager.isShowCompany = jsonObject.optBoolean("isShowCompany");
		manager.customerRealName = jsonObject.optString("customerRealName");
		return manager;
	}
	
	/**
	 * Mirrors fromJson key for key, writing the stored values, including any "-" placeholders.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("daikanzhuanchengjiaoren", daikanzhuanchengjiaoren);
		jsonObject.put("id", id);
		jsonObject.put("sn", sn);
		jsonObject.put("filingType", filingType);
		jsonObject.put("realty_id", realty_id);
		jsonObject.put("realty_name", realty_name);
		jsonObject.put("fanghao", fanghao);
		jsonObject.put("customer_id", customer_id);
		jsonObject.put("customer_name", customer_name);
		jsonObject.put("customerRealName", customerRealName);
		jsonObject.put("customer_gender", customer_gender);
		jsonObject.put("customer_phone", customer_phone);
		jsonObject.put("customer_num", customer_num);
		jsonObject.put("customer_url", customer_url);
		jsonObject.put("deal_date", deal_date);
		// zongjia is the only money field that can be NaN, and org.json refuses NaN numbers, so
		// the key is omitted instead of making put throw.
		if (zongjia != null && !zongjia.isNaN()) {
			jsonObject.put("zongjia", zongjia);
		}
		jsonObject.put("huxing", huxing);
		jsonObject.put("fukuan", fukuan);
		jsonObject.put("mianji", mianji);
		// These fields are written without a check because fromJson's fallback of 0 keeps them
		// finite. A NaN assigned directly to one of them would make put throw.
		jsonObject.put("yongjin", yongjin);
		jsonObject.put("yongjinbili", yongjinbili);
		jsonObject.put("zongyongjin", zongyongjin);
		jsonObject.put("danjia", danjia);
		jsonObject.put("daikan_id", daikan_id);
		jsonObject.put("daikansn", daikan_sn);
		
		jsonObject.put("agent_yongjin", agent_yongjin);
		jsonObject.put("agent_yongjinbili", agent_yongjinbili);
		jsonObject.put("agent_zongyongjin", agent_zongyongjin);
		
		jsonObject.put("realtor_id", realtor_id);
		jsonObject.put("realtor_name", realtor_name);
		jsonObject.put("realtor_phone", realtor_phone);
		jsonObject.put("company_id", company_id);
		jsonObject.put("company_name", company_name);
		jsonObject.put("audit_id", audit_id);
		jsonObject.put("audit_name", audit_name);
		jsonObject.put("audit_content", audit_content);
		jsonObject.put("audit_time", audit_time);
		jsonObject.put("status", status);
		jsonObject.put("evidence_url", evidence_url);
		jsonObject.put("customerIdsAndName", customerIdsAndName);
		jsonObject.put("viewMan", viewMan);
		jsonObject.put("viewTel", viewTel);
		// 经纪人是否显示公司
		jsonObject.put("isShowCompany", isShowCompany);
		jsonObject.put("customerRealName", customerRealName);
		return jsonObject;
	}
}
