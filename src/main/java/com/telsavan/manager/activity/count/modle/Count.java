/*
 * Carries dashboard counters, filled from a server JSON object by fromJson. There are filing,
 * view, deal and referral totals, plus day, week and month totals, each paired with a "Not"
 * counterpart. It also holds a start/end date range and week and month boundary dates. Every
 * counter reads 0 when its key is missing, and every string reads "".
 */
package com.telsavan.manager.activity.count.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class Count {
    public int filing;
    public int filingNot;
    public int view;
    public int viewNot;
    public int deal;
    public int dealNot;
    public int referral;
    public int referralNot;
    public String startDate;
    public String endDate;
    public int Day;
    public int DayNot;
    public int week;
    public int weekNot;
    public int month;
    public int monthNot;

    /**
     * The boundary dates start as "", so a Count created directly, without fromJson, holds ""
     * rather than null here.
     */
    public String today = "";
    public String weekFirst = "";
    public String weekLast = "";
    public String monthFirst = "";
    public String monthLast = "";

    /**
     * Returns null for null input; the opt getters used below do not throw on missing or mistyped
     * keys.
     */
    public static Count fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Count count = new Count();
        count.filing = jsonObject.optInt("filing");
        count.filingNot = jsonObject.optInt("filingNot");
        count.view = jsonObject.optInt("view");
        count.viewNot = jsonObject.optInt("viewNot");
        count.deal = jsonObject.optInt("deal");
        count.dealNot = jsonObject.optInt("dealNot");
        count.referral = jsonObject.optInt("referral");
        count.referralNot = jsonObject.optInt("referralNot");
        count.startDate = jsonObject.optString("startDate");
        count.endDate = jsonObject.optString("endDate");
        // The JSON key is capitalized as "Day", matching the field exactly; a response using
        // lowercase "day" would leave this at 0.
        count.Day = jsonObject.optInt("Day");
        count.DayNot = jsonObject.optInt("DayNot");
        count.week = jsonObject.optInt("week");
        count.weekNot = jsonObject.optInt("weekNot");
        count.month = jsonObject.optInt("month");
        count.monthNot = jsonObject.optInt("monthNot");
        count.today = jsonObject.optString("today");
        // Field and key names are reversed here: weekFirst reads "firstWeek" and weekLast reads
        // "lastWeek", and the month pair below follows the same pattern, so renaming either side
        // must keep this mapping.
        count.weekFirst = jsonObject.optString("firstWeek");
        count.weekLast = jsonObject.optString("lastWeek");
        count.monthFirst = jsonObject.optString("firstMonth");
        count.monthLast = jsonObject.optString("lastMonth");

        return count;
    }

}
