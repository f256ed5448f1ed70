/*
 * Holds a QR-code card with name, brand, phone, remark, WeChat id and two images, and converts it
 * to and from JSON. Both directions use the same keys except for the remark and the WeChat id,
 * which travel under other names.
 */
package com.belvovia.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Erweima implements Serializable {


    public String name;
    public String qrcode;
    public String image;
    public String brandName;
    public String mobile;
    public String mark;
    public String weixin;
    public String wxImage;

	/**
	 * json数据转实体
	 * @param jObj
	 * @return
	 * @throws org.json.JSONException
	 */
	public static Erweima fromJson(JSONObject jObj) throws JSONException {
		if (jObj == null) {
			return null;
		}
		Erweima erweima = new Erweima();

		erweima.name = jObj.optString("name");
		erweima.qrcode = jObj.optString("qrcode");
		erweima.brandName = jObj.optString("brandName");
		erweima.mobile = jObj.optString("mobile");
		// The fallback is computed first. If "mark" is absent, the value of "beizhu" is used, and
		// "" if both are absent. toJson writes the remark only under "beizhu", so its output
		// parses back through this fallback with the remark kept.
		erweima.mark = jObj.optString("mark", jObj.optString("beizhu"));
		// The WeChat id uses the key "wxNum" in both directions, not "weixin".
		erweima.weixin = jObj.optString("wxNum");
		erweima.image = jObj.optString("image");
		erweima.wxImage = jObj.optString("wxImage");
		return erweima;
	}

    /**
     * 将实体转化为json
     * @return
     */
    public JSONObject toJson() throws JSONException {
		JSONObject jObj = new JSONObject();
		jObj.put("name",this.name);
		jObj.put("qrcode",this.qrcode);
		jObj.put("brandName",this.brandName);
		jObj.put("mobile",this.mobile);
		jObj.put("beizhu",this.mark);
		jObj.put("wxNum",this.weixin);
		jObj.put("image",this.image);
		jObj.put("wxImage",this.wxImage);
        return jObj;
    }
}
