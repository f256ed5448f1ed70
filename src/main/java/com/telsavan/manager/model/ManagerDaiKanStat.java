/*
 * Carries visit totals for a day, a week and a month, together with the text bounds of those
 * ranges and an admin type, and moves them between JSON and fields. fromJson and toJson use the
 * same nine keys, so a round trip keeps every value.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKanStat extends Model implements Serializable {

	private static final long serialVersionUID = 1L;

	public String today = "";
	public String weekFirst = "";
	public String weekLast = "";
	public String monthFirst = "";
	public String monthLast = "";

	public int todayViewTotal = 0;
	public int weekViewTotal = 0;
	public int monthViewTotal = 0;
	/**
	 * The -1 default holds only for instances created directly. fromJson reads adminType with
	 * optInt and no fallback, so a missing key gives 0, not -1.
	 */
	public int adminType = -1;

	public static ManagerDaiKanStat fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;

		ManagerDaiKanStat stat = new ManagerDaiKanStat();

		stat.today = json.optString("today");
		stat.weekFirst = json.optString("weekFirst");
		stat.weekLast = json.optString("weekLast");
		stat.monthFirst = json.optString("monthFirst");
		stat.monthLast = json.optString("monthLast");
		stat.adminType = json.optInt("adminType");
		// The explicit fallback of 0 matches the field defaults, so a stat that lacks these keys
		// reports zero visits.
		stat.todayViewTotal = json.optInt("todayViewTotal", 0);
		stat.weekViewTotal = json.optInt("weekViewTotal", 0);
		stat.monthViewTotal = json.optInt("monthViewTotal", 0);

		return stat;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("today", today);
		json.put("weekFirst", weekFirst);
		json.put("weekLast", weekLast);
		json.put("monthFirst", monthFirst);
		json.put("monthLast", monthLast);
		json.put("adminType", adminType);
		json.put("todayViewTotal", todayViewTotal);
		json.put("weekViewTotal", weekViewTotal);
		json.put("monthViewTotal", monthViewTotal);

		return json;
	}
}
