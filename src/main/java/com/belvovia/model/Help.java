/*
 * Holds one help request, with its status text, content, handling note and creation date, parsed
 * from JSON. There is no reverse conversion.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Help {

	public String id;
	public String statusStr;
	public String content;
	public String handleDescription;
	public String createDate;

	/**
	 * json数据转实体
	 *
	 * @param jObj
	 * @return
	 * @throws org.json.JSONException
	 */
	public static Help fromJson(JSONObject jObj) throws JSONException {
		// A null object gives null, and every absent key becomes an empty string.
		if (jObj == null) {
			return null;
		}
		Help help = new Help();
		help.statusStr = jObj.optString("statusStr");
		help.id = jObj.optString("id");
		help.content = jObj.optString("content");
		help.handleDescription = jObj.optString("handleDescription");
		help.createDate = jObj.optString("createDate");
		return help;
	}
}
