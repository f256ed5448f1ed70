/*
 * Holds two optional amounts and a count parsed from JSON, and writes them back under the same
 * three keys.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ToDaiKanInfo extends Model implements Serializable {

	/**
	 * A fixed serialVersionUID means Java serialization reads a stored instance only while this
	 * value stays the same; changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 144545L;

	public Double money;
	public Double price;
	public Long nownumber;

	public static ToDaiKanInfo fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return null;
		ToDaiKanInfo item = new ToDaiKanInfo();
		// A missing money or price stays null, so toJson leaves that key out.
		item.money = jsonObject.isNull("money") ? null : jsonObject.optDouble("money");
		// A present but non-numeric value gives NaN from optDouble, and JSONObject.put rejects NaN
		// with a JSONException, so toJson would then throw.
		item.price = jsonObject.isNull("price") ? null : jsonObject.optDouble("price");
		// Unlike the two amounts, nownumber becomes 0 when absent, so it is always written by
		// toJson.
		item.nownumber = jsonObject.optLong("nownumber");
		return item;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("money", this.money);
		json.put("price", this.price);
		json.put("nownumber", this.nownumber);
		return json;
	}
}
