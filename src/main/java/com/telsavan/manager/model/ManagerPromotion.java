/*
 * fromJson copies nine keys into string fields, and the getters return them unchanged. Numeric
 * totals arrive as their text, so they must be parsed before any arithmetic or comparison.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promotion of the brand (/rs/promotion/getPromotionInfoByBrand) with its totals. Every value is
 * kept as the text of the reply; a missing key gives "".
 */
public class ManagerPromotion extends Model {
	/**
	 * The class has no setters and no toJson, so these fields hold exactly what fromJson read.
	 */
	private String title;
	private String imageUrl;
	private String status;
	private String beginTime;
	private String endTime;
	private String totalMoney;
	private String totalRestMoney;
	private String totalShareCount;
	private String totalClickNumber;

	public static ManagerPromotion fromJson(JSONObject json) throws JSONException {
		// A null object gives null rather than an empty promotion, so callers must check for null
		// before using the getters.
		if (json == null)
			return null;

		ManagerPromotion model = new ManagerPromotion();
		model.title = json.optString("title");
		model.imageUrl = json.optString("imageUrl");
		model.status = json.optString("status");
		model.beginTime = json.optString("beginTime");
		model.endTime = json.optString("endTime");
		// optString turns a number into its text; for example, 12.5 becomes "12.5".
		model.totalMoney = json.optString("totalMoney");
		model.totalRestMoney = json.optString("totalRestMoney");
		model.totalShareCount = json.optString("totalShareCount");
		model.totalClickNumber = json.optString("totalClickNumber");
		return model;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getTotalRestMoney() {
		return totalRestMoney;
	}

	public String getTotalShareCount() {
		return totalShareCount;
	}

	public String getTotalClickNumber() {
		return totalClickNumber;
	}
}
