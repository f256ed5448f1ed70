/*
 * Holds deal counts for today, the current week and the current month, together with their date
 * bounds, and converts them to and from JSON under identical keys. fromJson relies on opt getters,
 * so missing dates become "" and missing counts become 0.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoStat extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String today = "";
	public String weekFirst = "";
	public String weekLast = "";
	public String monthFirst = "";
	public String monthLast = "";
	
	public int todayDealTotal = 0;  // 今天成交个数
	public int weekDealTotal = 0;
	public int monthDealTotal = 0;
	
	/**
	 * Starts at -1, but fromJson reads it with optInt and no fallback, so a parsed object lacking
	 * adminType holds 0.
	 */
	public int adminType = -1; // 管理类型
	
	/**
	 * Returns null for null input; no other read can throw, because only opt getters are used.
	 */
	public static ManagerChengJiaoStat fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return null;
		}
		
		ManagerChengJiaoStat activityInfo = new ManagerChengJiaoStat();
		activityInfo.today = jsonObject.optString("today");
		activityInfo.weekFirst = jsonObject.optString("weekFirst");
		activityInfo.weekLast = jsonObject.optString("weekLast");
		activityInfo.monthFirst = jsonObject.optString("monthFirst");
		activityInfo.monthLast = jsonObject.optString("monthLast");
		
		activityInfo.adminType = jsonObject.optInt("adminType");
		// The explicit fallback of 0 matches the field initialisers, so a missing count reads the
		// same as an unparsed one.
		activityInfo.todayDealTotal = jsonObject.optInt("todayDealTotal", 0);
		activityInfo.weekDealTotal = jsonObject.optInt("weekDealTotal", 0);
		activityInfo.monthDealTotal = jsonObject.optInt("monthDealTotal", 0);
		
		return activityInfo;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("today", today);
		jsonObject.put("weekFirst", weekFirst);
		jsonObject.put("weekLast", weekLast);
		jsonObject.put("monthFirst", monthFirst);
		jsonObject.put("monthLast", monthLast);
		
		jsonObject.put("adminType", adminType);
		jsonObject.put("todayDealTotal", todayDealTotal);
		jsonObject.put("weekDealTotal", weekDealTotal);
		jsonObject.put("monthDealTotal", monthDealTotal);
		
		return jsonObject;
	}
}
