/*
 * Holds filing counts for today, the current week and the current month, together with their date
 * bounds, and converts them to and from JSON under identical keys. fromJson uses only opt getters,
 * so missing strings become "" and missing counts become 0.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBeiStat extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public String today = "";
	public String weekFirst = "";
	public String weekLast = "";
	public String monthFirst = "";
	public String monthLast = "";
	
	public int todayFilingTotal = 0;
	public int weekFilingTotal = 0;
	public int monthFilingTotal = 0;
	
	/**
	 * Starts at -1, but fromJson reads it with optInt and no fallback, so a parsed object without
	 * adminType holds 0, not -1.
	 */
	public int adminType = -1; // 管理类型
	
	/**
	 * Returns null for null input. Every other read uses an opt getter that cannot throw, so a
	 * sparse object still parses.
	 */
	public static ManagerBaoBeiStat fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return null;
		}
		
		ManagerBaoBeiStat activityInfo = new ManagerBaoBeiStat();
		activityInfo.today = jsonObject.optString("today");
		activityInfo.weekFirst = jsonObject.optString("weekFirst");
		activityInfo.weekLast = jsonObject.optString("weekLast");
		activityInfo.monthFirst = jsonObject.optString("monthFirst");
		activityInfo.monthLast = jsonObject.optString("monthLast");

		activityInfo.adminType = jsonObject.optInt("adminType");
		activityInfo.todayFilingTotal = jsonObject.optInt("todayFilingTotal", 0);
		activityInfo.weekFilingTotal = jsonObject.optInt("weekFilingTotal", 0);
		activityInfo.monthFilingTotal = jsonObject.optInt("monthFilingTotal", 0);
		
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
		jsonObject.put("todayFilingTotal", todayFilingTotal);
		jsonObject.put("weekFilingTotal", weekFilingTotal);
		jsonObject.put("monthFilingTotal", monthFilingTotal);
		
		return jsonObject;
	}
}
