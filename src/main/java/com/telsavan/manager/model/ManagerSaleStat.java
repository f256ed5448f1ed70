/*
 * Holds sales totals for today, the current week, the current month and a year, together with the
 * date strings that bound each period. fromJson fills every field from a server JSON object, and
 * toJson writes the same ten keys back. The class extends the imported Model base and is
 * Serializable.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSaleStat extends Model implements Serializable
{

	private static final long	   serialVersionUID	= 1L;


	/**
	 * These initial values only matter for an instance made with the constructor. fromJson
	 * overwrites each field, with an empty string for a missing date and 0 for a missing total.
	 */
	public String today = "";// 今天
	public String weekFirst = "";
	public String weekLast = "";
	public String monthFirst = "";
	public String monthLast = "";
	public Double todaySaleTotal = 0d;// 今日销售额
	public Double weekSaleTotal = 0d;// 本周销售额
	public Double monthSaleTotal = 0d;// 本月销售额
	public String year = "";
	public Double yearSale = 0d;

	public static ManagerSaleStat fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerSaleStat item = new ManagerSaleStat();
		item.today = jsonObject.optString("today");
		item.weekFirst = jsonObject.optString("weekFirst");
		item.weekLast = jsonObject.optString("weekLast");
		item.monthFirst = jsonObject.optString("monthFirst");
		item.monthLast = jsonObject.optString("monthLast");
		// The explicit fallback of 0 covers both a missing key and a value that cannot be read as
		// a number, so the boxed totals come out non-null.
		item.todaySaleTotal = jsonObject.optDouble("todaySaleTotal",0);
		item.weekSaleTotal = jsonObject.optDouble("weekSaleTotal",0);
		item.monthSaleTotal = jsonObject.optDouble("monthSaleTotal",0);
		item.year = jsonObject.optString("year");
		item.yearSale = jsonObject.optDouble("yearSale",0);
		return item;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("today", today);
		jsonObject.put("weekFirst", weekFirst);
		jsonObject.put("weekLast", weekLast);
		jsonObject.put("monthFirst", monthFirst);
		jsonObject.put("monthLast", monthLast);
		// Each Double is put as an object. A null total would drop its key, and a NaN or infinite
		// value makes put throw JSONException.
		jsonObject.put("todaySaleTotal", todaySaleTotal);
		jsonObject.put("weekSaleTotal", weekSaleTotal);
		jsonObject.put("monthSaleTotal", monthSaleTotal);
		jsonObject.put("year", year);
		jsonObject.put("yearSale", yearSale);
		return jsonObject;
	}
}
