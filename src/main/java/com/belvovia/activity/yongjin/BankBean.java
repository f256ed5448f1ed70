/*
 * Serializable bank account record, passed between screens as an intent extra and built from
 * server JSON by fromJson.
 */
package com.belvovia.activity.yongjin;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankBean implements Serializable {

	public String id;
	public boolean  check;
	public  String name; //开户名称
	public  String bankNum; //银行账号
	public  String bankName; //开户银行
	public  boolean isDefault; //是否是默认

	public static BankBean fromJson(JSONObject json) throws JSONException {
		// Null input returns null. Missing keys give empty strings and false through optString and
		// optBoolean. The check flag is never read from JSON.
		if (null == json) {
			return null;
		}
		BankBean position = new BankBean();
		position.id = json.optString("id");
		position.name = json.optString("name");
		position.bankNum = json.optString("bankNum");
		position.bankName = json.optString("bankName");
		position.isDefault = json.optBoolean("isDefault");
		return position;
	}

}
