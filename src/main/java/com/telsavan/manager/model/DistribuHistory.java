/*
 * Holds one distribution-history record built from a JSON object, including contact details,
 * position and remark.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class DistribuHistory {
	public String brandName;
	public String id;
	public String name;//联系人名称
	public String phone;//联系人电话
	public String state;
	public String longitude;//经度
	public String latitude;//纬度
	public String positionName; //分配地点
	public String createDate; //分配时间
	public String remark; //分配备注

	/**
	 * Returns null for a null object. Every field is read with optString, so a missing key gives
	 * an empty string instead of throwing.
	 */
	public static DistribuHistory fromJson(JSONObject jo) throws JSONException {
		if (jo == null) { return null; }
		DistribuHistory instance = new DistribuHistory();
		instance.brandName = jo.optString("brandName");
		instance.id = jo.optString("id");
		instance.name = jo.optString("name");
		instance.phone = jo.optString("phone");
		instance.state = jo.optString("state");
		instance.longitude = jo.optString("longitude");
		instance.latitude = jo.optString("latitude");
		instance.positionName = jo.optString("positionName");
		instance.createDate = jo.optString("createDate");
		instance.remark = jo.optString("remark");
		return instance;
	}
}
