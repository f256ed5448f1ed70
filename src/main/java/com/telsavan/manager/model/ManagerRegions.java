/*
 * Holds one area entry, with its id, name, parent id and a selectable flag, and converts it to and
 * from JSON. Unlike most of its sibling models it neither extends Model nor is Serializable.
 */
package com.telsavan.manager.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRegions
{

	public String  areaId;
	public String  areaName;
	public String  parentId;
	public int  selectable;

	public static ManagerRegions fromJson(JSONObject jsonObject) throws JSONException
	{
		if (jsonObject == null)
			return null;

		ManagerRegions item = new ManagerRegions();
		item.areaId = jsonObject.optString("areaId");
		item.areaName = jsonObject.optString("areaName");
		item.parentId = jsonObject.optString("parentId");
		// Unlike the other int fields in these models, a missing selectable falls back to 1 rather
		// than 0. Only an explicit value in the JSON, such as 0, gives anything else.
		item.selectable = jsonObject.optInt("selectable",1);
		return item;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("areaId", areaId);
		jsonObject.put("areaName", areaName);
		jsonObject.put("parentId", parentId);
		jsonObject.put("selectable", selectable);
		return jsonObject;
	}
}
