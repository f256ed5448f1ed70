/*
 * Maps a message record between a JSONObject and public fields, reading and writing the same four
 * keys so fromJson and toJson round-trip; a null input yields null, and Serializable lets
 * instances be passed whole.
 */
package com.veltetia.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Massage implements Serializable {

	public String title;
	public String content;
	public String createDate;
    public int receiverRead;
	
	public static Massage fromJson(JSONObject jsonObject) throws JSONException {
		if (null == jsonObject) {
			return null;
		}
		Massage bean = new Massage();
		bean.title = jsonObject.optString("title");
		bean.content = jsonObject.optString("content");
        // receiverRead falls back to 0 when the key is absent or not convertible to an int,
        // instead of throwing.
        bean.receiverRead = jsonObject.optInt("receiverRead",0);
		bean.createDate = jsonObject.optString("createDate");
		return bean;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();		
		jsonObject.put("createDate", createDate);
		jsonObject.put("content", content);
		jsonObject.put("title", title);
        jsonObject.put("receiverRead",receiverRead);
		return jsonObject;
	}
}
