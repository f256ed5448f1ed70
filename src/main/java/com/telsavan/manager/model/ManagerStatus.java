package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "status" part of a manager reply: succeed is 1 on success; otherwise error_code and
 * error_desc say what went wrong.
 */
public class ManagerStatus extends Model {
	public int succeed;
	public int error_code;
	public String error_desc;

	/**
	 * A missing status object reads as a failure (succeed 0) with no code or text.
	 */
	public static ManagerStatus fromJson(JSONObject json) throws JSONException {
		ManagerStatus bean = new ManagerStatus();
		if (json == null) {
			return bean;
		}
		bean.succeed = json.optInt("succeed");
		bean.error_code = json.optInt("error_code");
		bean.error_desc = json.optString("error_desc");
		return bean;
	}
}
