/*
 * Carries a broker company's id, name and service number to and from JSON under identical keys.
 * fromJson returns null for null input, turns a missing id into 0 via optLong and turns missing
 * text into "".
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBroker extends Model implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	public long id; // 经济公司id
	public String name; // 名称
	public String serverNumber; // 中介服务电话
	
	public static ManagerBroker fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
		{
			return null;
		}
		
		ManagerBroker activityInfo = new ManagerBroker();
		activityInfo.id = jsonObject.optLong("id");
		activityInfo.name = jsonObject.optString("name");
		activityInfo.serverNumber = jsonObject.optString("serverNumber");
		
		return activityInfo;
	}
	
	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		jsonObject.put("name", name);
		jsonObject.put("serverNumber", serverNumber);
		
		return jsonObject;
	}
}
