/*
 * Holds one home-screen entry, with logo, image, type, name, function type and link, parsed from
 * JSON without declaring a checked exception.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Icon implements Serializable {

	public String logo;
	public String image;
	public String type; //"树形: ICON 大图片展示: BANNER"
	public String name;
	public int functionType; //标记是否是拨打400
	public String url;


	/**
	 * json数据转实体
	 *
	 * @param jObj
	 * @return
	 */
	public static Icon fromJson(JSONObject jObj)  {
		if (jObj == null) {
			return null;
		}
		Icon icon = new Icon();

		icon.logo = jObj.optString("logo");
		icon.image = jObj.optString("image");
		icon.type = jObj.optString("type");
		icon.name = jObj.optString("name");
		// optInt yields 0 when functionType is absent.
		icon.functionType = jObj.optInt("functionType");
		icon.url = jObj.optString("url");

		return icon;
	}

}
