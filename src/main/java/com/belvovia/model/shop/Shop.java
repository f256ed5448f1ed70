/*
 * Maps a shop product entry between JSON and a Shop object. fromJson and toJson use the same ten
 * keys, so a round trip through both keeps every field.
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class Shop {

	public String id;//id
	public String name;//产品名称
	public int integral;//积分
	public String imageUrl;
	public int type;//类型
	public String mallID;//产品商城ID
	public String num;
	public String selectedImage;//图片
	public String status;//兑换状态
    public String createDate;
    
	public static Shop fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		Shop output = new Shop();
		output.id = object.optString("id");
		output.name = object.optString("name");
		// integral and type use optInt, so missing or non-numeric values read as 0. An integral
		// sent as a numeric string such as "300" still parses to 300.
		output.integral = object.optInt("integral");
		output.imageUrl = object.optString("imageUrl");
		output.type = object.optInt("type");
		output.mallID = object.optString("mallID"); 
		output.num = object.optString("num");
		output.selectedImage = object.optString("selectedImage");
		output.createDate = object.optString("createDate");
		output.status = object.optString("status");
		return output;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("name", name);
		json.put("integral", integral);
		json.put("imageUrl", imageUrl);
		json.put("type", type);
		json.put("mallID", mallID);
		json.put("num", num);
		json.put("selectedImage", selectedImage);
		json.put("status", status);
		json.put("createDate", createDate);
		return json;
	}
}
