/*
 * Carries the summary of one recommended listing and converts it to and from org.json objects.
 * fromJson copies keys into fields, passes most descriptive strings through Util.dealNullString,
 * and shortens one particular realty_area value. toJson writes the fields back under the same
 * keys, with remark3 again under customerViewprice. The class extends Model from the activeandroid
 * package and also implements Serializable.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRealty extends Model implements Serializable{

    public String developer_brand; // 开发商品牌名称

    public String customerFillingprice; // 备案金额(客户端描述)
    
    public String areaName; // 区域
    
    public String imgUrl1; // 首图url
    
    public String imgUrl2; // 首图url（带边框，在微商平台会作为text的背景）
    
    /**
     * The field is boxed, but fromJson always sets it, because optLong gives 0 when type is
     * missing or not numeric.
     */
    public Long type;
    
    public String realty_id;

    public String realty_name;

    public String realty_url;

    /**
     * Set from optBoolean, so after fromJson it is false rather than null when the key is missing.
     */
    public Boolean isAbroad; // 是否境外(客户端描述)

    public String remark1; // 楼盘佣金(客户端描述)

    public String remark2; // 楼盘对客户优惠描述(客户端描述)

    public String remark3;

    public String customerViewCount; // 带看数量(客户端描述)

    public String realty_area; // 业态名称（独立产权 合作房源，认筹房源）

    public String land_type; // 土地类型(客户端描述)

    public String house_type; // 房产类型(客户端描述)

    public String priceUnit; // 价格单位(客户端描述)

    public String price; // 价格

    public String special_info; // 楼盘特色

    public String recommend_info; // 推荐语

    public static RecommendRealty fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        RecommendRealty realty = new RecommendRealty();
        realty.developer_brand = json.optString("developer_brand");
        realty.customerFillingprice=json.optString("customerFillingprice");
		realty.areaName=json.optString("areaName");
        realty.imgUrl1 = json.optString("imgUrl1");
        realty.imgUrl2 = json.optString("imgUrl2");
		realty.type = json.optLong("type");
		realty.realty_id = json.optString("realty_id");
		realty.realty_name = json.optString("realty_name");
		realty.realty_url = json.optString("realty_url");
		realty.isAbroad = json.optBoolean("isAbroad");
		// Only some keys go through Util.dealNullString. For example, developer_brand, imgUrl1,
		// realty_name, price and customerViewCount keep the raw optString result.
		realty.remark1 = Util.dealNullString(json.optString("remark1"));
		realty.remark2 = Util.dealNullString(json.optString("remark2"));
		// remark3 is taken from the customerViewprice key, and toJson writes it back under that key.
		realty.remark3 = Util.dealNullString(json.optString("customerViewprice"));
		realty.customerViewCount = json.optString("customerViewCount");
		realty.realty_area = Util.dealNullString(json.optString("realty_area"));
		// The comparison runs on the value after Util.dealNullString, and calling equals on the
		// literal avoids a null check. toJson writes the shortened value, so the original text is
		// not restored.
		if("优惠促销".equals(realty.realty_area)){
			realty.realty_area = "优惠";
		}
		realty.land_type = Util.dealNullString(json.optString("land_type"));
		realty.house_type = Util.dealNullString(json.optString("house_type"));
		realty.price = json.optString("price");
        realty.special_info = Util.dealNullString(json.optString("special_info"));
        realty.recommend_info = Util.dealNullString(json.optString("recommend_info"));
        realty.priceUnit = Util.dealNullString(json.optString("priceUnit"));
        return realty;
    }

    /**
     * customerFillingprice and realty_url are read by fromJson but are not written here.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("isAbroad", isAbroad);
		json.put("remark1", remark1);
		json.put("remark2", remark2);
		json.put("customerViewprice", remark3);
		json.put("customerViewCount", customerViewCount);
		json.put("realty_area", realty_area);
		json.put("land_type", land_type);
		json.put("house_type", house_type);
		json.put("price", price);
		json.put("special_info", special_info);
		json.put("recommend_info", recommend_info);
		json.put("priceUnit", priceUnit);
		json.put("imgUrl1", imgUrl1);
		json.put("imgUrl2", imgUrl2);
		json.put("type", type);
		json.put("areaName", areaName);
		json.put("developer_brand", developer_brand);
		return json;
    }
}
