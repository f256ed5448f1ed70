/*
 * Carries a record of title, type, region, link, three image URL strings, sort and isShow,
 * converting to and from a JSONObject with identical key names. fromJson returns null for a null
 * input and otherwise fills every field through an opt getter, so missing keys yield defaults
 * instead of JSONException. toJson writes all eleven fields back, so an object parsed and
 * re-serialized keeps the same keys, including the spelling meduimUrl.
 */
package com.veltetia.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMassage implements Serializable {

	public boolean isNewRecord;
	public String createDate;
	public String regionId;
	public String type;
	public String title;
	public String linkUrl;
    public String imageUrl;
    public String meduimUrl;
	public String thumbnailUrl;
	public String sort;
	public String isShow;
	
	public static OpenMassage fromJson(JSONObject jsonObject) throws JSONException {
		if (null == jsonObject) {
			return null;
		}
		OpenMassage bean = new OpenMassage();
		// optBoolean yields false when the key is missing or its value cannot be read as a
		// boolean, so absent data reads as false.
		bean.isNewRecord = jsonObject.optBoolean("isNewRecord");
		bean.createDate = jsonObject.optString("createDate");
		bean.regionId = jsonObject.optString("regionId");
        bean.type = jsonObject.optString("type");
        bean.title = jsonObject.optString("title");
        bean.linkUrl = jsonObject.optString("linkUrl");
        bean.imageUrl = jsonObject.optString("imageUrl");
		bean.meduimUrl = jsonObject.optString("meduimUrl");
		bean.thumbnailUrl = jsonObject.optString("thumbnailUrl");
		bean.sort = jsonObject.optString("sort");
		bean.isShow = jsonObject.optString("isShow");
		return bean;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("isNewRecord", isNewRecord);
		jsonObject.put("createDate", createDate);
		jsonObject.put("regionId", regionId);
		jsonObject.put("type", type);
		jsonObject.put("title", title);
		jsonObject.put("linkUrl", linkUrl);
        jsonObject.put("imageUrl", imageUrl);
		jsonObject.put("meduimUrl", meduimUrl);
        jsonObject.put("thumbnailUrl", thumbnailUrl);
        jsonObject.put("sort", sort);
        jsonObject.put("isShow", isShow);

		return jsonObject;
	}
}
