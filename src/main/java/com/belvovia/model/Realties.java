/*
 * Holds one property listing as public fields and converts it to and from an org.json object.
 * fromJson reads each field from the key of the same name, and toJson writes each back under that
 * same key, so the two are symmetric. Because toJson drops null fields and fromJson turns a
 * missing string key into "", a field that was null comes back as "" after a toJson then fromJson
 * round trip. Callers read and write the fields directly.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Realties implements Serializable {
	public String developer_brand;
	public String remark2;
	public String customerViewmoney;
	/**
	 * Boxed, unlike the primitive iscollect, so it is null on a freshly constructed object;
	 * fromJson always sets it to true or false.
	 */
	public Boolean canFiling;
	public String realty_area;
	public String areaName;
	public String customerViewdatenumber;
	public String land_type;
	public String price;
	public String realty_name;
	public String priceUnit;
	public String remark1;
	public String customerViewsubTax_type;
	public String imgUrl2;
	public String remark4;
	public String customerViewbegin_date;
	public String customerViewend_date;
	public String imgUrlList;
	public String imgUrl1;
	public boolean iscollect;
	public String customerViewprice;
	public String realty_url;
	public int type;
	public String realty_id;
	public String customerViewCount;
	public String customerFillingprice;
	public String house_type;
	public String recommend_info;
	public String special_info;
	public String customerViewsubTax;

	/**
	 * Returns null for null input instead of throwing. Missing keys give defaults: "" for strings,
	 * 0 for type and false for the two booleans. The opt calls do not throw on missing or mistyped
	 * keys.
	 */
	public static Realties fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Realties c = new Realties();
		c.developer_brand = json.optString("developer_brand");
		c.customerFillingprice = json.optString("customerFillingprice");
		c.imgUrlList = json.optString("imgUrlList");
		c.realty_area = json.optString("realty_area");
		c.customerViewdatenumber = json.optString("customerViewdatenumber");
		c.customerViewsubTax_type = json.optString("customerViewsubTax_type");
		c.customerViewbegin_date = json.optString("customerViewbegin_date");
		c.customerViewprice = json.optString("customerViewprice");
		c.realty_url = json.optString("realty_url");
		c.realty_name = json.optString("realty_name");
		c.priceUnit = json.optString("priceUnit");
		c.remark1 = json.optString("remark1");
		c.recommend_info = json.optString("recommend_info");
		c.realty_id = json.optString("realty_id");
		c.remark2 = json.optString("remark2");
		c.land_type = json.optString("land_type");
		c.price = json.optString("price");
		c.areaName = json.optString("areaName");
		c.house_type = json.optString("house_type");
		c.special_info = json.optString("special_info");
		c.imgUrl1 = json.optString("imgUrl1");
		c.imgUrl2 = json.optString("imgUrl2");
		c.customerViewend_date = json.optString("customerViewend_date");
		c.customerViewCount = json.optString("customerViewCount");
		c.customerViewmoney = json.optString("customerViewmoney");
		c.customerViewsubTax = json.optString("customerViewsubTax");
		// optInt coerces a numeric string, so "type":"3" becomes 3, while a value that cannot be
		// read as a number becomes 0.
		c.type = json.optInt("type");
		c.iscollect = json.optBoolean("iscollect");
		c.remark4 = json.optString("remark4");
        c.canFiling = json.optBoolean("canFiling");
		return c;
	}

	/**
	 * Putting a null value removes the key, so any String field or canFiling that is null is left
	 * out of the result. type and iscollect are primitives, so they are always written, as 0 or
	 * false when unset.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("customerFillingprice", customerFillingprice);
		json.put("imgUrlList", imgUrlList);
		json.put("realty_area", realty_area);
		json.put("customerViewdatenumber", customerViewdatenumber);
		json.put("customerViewsubTax_type", customerViewsubTax_type);
		json.put("customerViewbegin_date", customerViewbegin_date);
		json.put("customerViewprice", customerViewprice);
		json.put("realty_url", realty_url);
		json.put("realty_name", realty_name);
		json.put("type", type);
		json.put("priceUnit", priceUnit);
		json.put("remark1", remark1);
		json.put("recommend_info", recommend_info);
		json.put("realty_id", realty_id);
		json.put("remark2", remark2);
		json.put("land_type", land_type);
		json.put("developer_brand", developer_brand);
		json.put("price", price);
		json.put("areaName", areaName);
		json.put("imgUrl1", imgUrl1);
		json.put("house_type", house_type);
		json.put("special_info", special_info);
		json.put("imgUrl2", imgUrl2);
		json.put("customerViewend_date", customerViewend_date);
		json.put("customerViewCount", customerViewCount);
		json.put("customerViewmoney", customerViewmoney);
		json.put("customerViewsubTax", customerViewsubTax);
		json.put("iscollect", iscollect);
		json.put("remark4", remark4);
        json.put("canFiling", canFiling);
		return json;
	}
}
