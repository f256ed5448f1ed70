/*
 * Maps the detail page data of a shop product between JSON and a ShopDetail, with each field under
 * the key of its own name in both fromJson and toJson.
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetail {
	public String id;//产品的id
	public String title;
	public int integral;//所需要的积分
	public String image;//产品的缩略图
	public String num;//兑换人数
	public boolean isShowBotton;
	public boolean isShowContent;//是否显示订单之后的内容
	public int type;
	public String content;
	public int myIntegral;

	
	/**
	 * A null object gives null. The three int fields use optInt and both flags use optBoolean, so
	 * absent values read as 0 and false.
	 */
	public static ShopDetail fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		ShopDetail output = new ShopDetail();
		output.id = object.optString("id");
		output.title = object.optString("title");
		output.integral= object.optInt("integral");
		output.image = object.optString("image");
		output.num = object.optString("num");
		output.isShowBotton= object.optBoolean("isShowBotton");
		output.isShowContent= object.optBoolean("isShowContent");
		output.content= object.optString("content");
		output.type= object.optInt("type");
		output.myIntegral= object.optInt("myIntegral");
		return output;
	}

	/**
	 * Defaults filled in by fromJson, such as 0 or false, are written here as real values, so the
	 * output cannot show which keys were absent in the input.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("title", title);
		json.put("integral", integral);
		json.put("image", image);
		json.put("isShowBotton", isShowBotton);
		json.put("isShowContent", isShowContent);
		json.put("type", type);
		json.put("num", num);
		json.put("content", content);
		json.put("myIntegral", myIntegral);
		
		return json;
	}
}
