/*
 * Holds one member entry of a range listing: the member's identifiers, name, brand name and an
 * integer count. fromJson reads five keys and toJson writes the same five back. The class extends
 * the imported Model base and is Serializable.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeInfo extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String			  member;
	public String             memberName;
	public String             brandName;
	public String             memberid;
	public int             number;

	public static ManagerRangeInfo fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerRangeInfo item = new ManagerRangeInfo();
		item.member = jsonObject.optString("member");
		item.memberName = jsonObject.optString("memberName");
        item.brandName = jsonObject.optString("brandName");
        item.memberid = jsonObject.optString("memberid");
        // optInt yields 0 when the key is absent or the value cannot be read as a number. A string
        // value such as "7" is coerced to 7.
        item.number = jsonObject.optInt("number");
		return item;
	}

	/**
	 * The key order differs from fromJson, which a JSON object ignores. number is always written
	 * because an int cannot be null.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("memberName", memberName);
		jsonObject.put("brandName", brandName);
		jsonObject.put("member", member);
		jsonObject.put("memberid", memberid);
		jsonObject.put("number", number);
		return jsonObject;
	}
}
