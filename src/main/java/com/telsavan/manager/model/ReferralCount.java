/*
 * Carries referral totals for today, the week and the month, with five string fields of period
 * values, and converts them to and from JSON. It extends the ActiveAndroid Model base and
 * implements Serializable, so instances can also be stored or passed whole. fromJson and toJson
 * use different keys for the three totals.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralCount extends Model implements Serializable {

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
	 * Defaults to -1 on an object made with new, but fromJson reads it with optInt and no default,
	 * so a missing key gives 0 there.
	 */
	public int adminType = -1;
	
	public static ReferralCount fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		
		ReferralCount referralCount = new ReferralCount();
		
		// optString returns an empty string for a missing key, matching the field defaults.
		referralCount.today = json.optString("today");
		referralCount.weekFirst = json.optString("weekFirst");
		referralCount.weekLast = json.optString("weekLast");
		
		referralCount.monthFirst = json.optString("monthFirst");
		referralCount.monthLast = json.optString("monthLast");
		referralCount.adminType = json.optInt("adminType");		
		// Totals come from the keys ending in ReferralTotal; a missing or non-numeric value gives
		// 0.
		referralCount.todayFilingTotal = json.optInt("todayReferralTotal", 0);
		referralCount.weekFilingTotal = json.optInt("weekReferralTotal", 0);
		referralCount.monthFilingTotal = json.optInt("monthReferralTotal", 0);

		return referralCount;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("today", this.today);
		json.put("weekFirst", this.weekFirst);
		json.put("weekLast", this.weekLast);
		
		json.put("monthFirst", this.monthFirst);
		json.put("monthLast", this.monthLast);

		json.put("adminType", this.adminType);
		// Written under the field names, e.g. todayFilingTotal rather than the todayReferralTotal
		// key fromJson reads, so passing this output back to fromJson gives 0 for all three
		// totals.
		json.put("todayFilingTotal", this.todayFilingTotal);
		json.put("weekFilingTotal", this.weekFilingTotal);
		json.put("monthFilingTotal", this.monthFilingTotal);
		return json;
	}

}
