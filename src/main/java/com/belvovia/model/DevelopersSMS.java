/*
 * Holds one message entry and maps it to and from a JSONObject, using the same nine keys in both
 * directions. Every field is a String, status included. check has no JSON key, so it stays false
 * until a caller sets it.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 *
 */
public class DevelopersSMS extends Model {


	public String id;
	public String content;
	public String status;
	public String productName;
	public String sn;
	public String msg;
	public String filingDate;
	public String createDate;
	public String memberName;
	public boolean check;//是否过期

	/**
	 * json数据转实体
	 * @param jObj
	 * @return
	 * @throws org.json.JSONException
	 */
	public static DevelopersSMS fromJson(JSONObject jObj) throws JSONException {
		// A null object gives null. An absent key becomes an empty string, and a null field
		// skipped by toJson comes back as "" after a round trip.
		if (jObj == null) {
			return null;
		}
		DevelopersSMS sms = new DevelopersSMS();

		sms.id = jObj.optString("id");
		sms.content = jObj.optString("content");
		sms.status = jObj.optString("status");
		sms.productName = jObj.optString("productName");
		sms.sn = jObj.optString("sn");
		sms.msg = jObj.optString("msg");
		sms.filingDate = jObj.optString("filingDate");
		sms.createDate = jObj.optString("createDate");
		sms.memberName = jObj.optString("memberName");
		return sms;
	}

    /**
     * 将实体转化为json
     * @return
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jObj = new JSONObject();
        jObj.put("id", this.id);
		jObj.put("content", this.content);
		jObj.put("status", this.status);
		jObj.put("productName", this.productName);
		jObj.put("sn", this.sn);
		jObj.put("msg", this.msg);
		jObj.put("filingDate", this.filingDate);
		jObj.put("createDate", this.createDate);
		jObj.put("memberName", this.memberName);
        return jObj;
    }
}
