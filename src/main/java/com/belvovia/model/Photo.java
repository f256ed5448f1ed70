package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture of a property album, a floor plan or an upload: the image in three sizes (url, thumb,
 * small) and what the screens show with it. type 0 is a photo, 1 a video (videoUrl) and 2 a VR
 * view (vrUrl). For a floor plan huxing, label, price, mprice (the upper price) and index are set.
 * Serializable, as the gallery receives a list of them.
 */
public class Photo extends Model implements Serializable
{
    public String url;
    public String thumb;
    public String small;
    public String title;
    public String remark;
    public int type;
    public String videoUrl;
    public String vrUrl;
    public String vrType;
    public boolean iscustom;
    public String productCode;
    public String huxing;
    public String label;
    public String price;
    public String mprice;
    public int index;

    public static Photo fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        Photo bean = new Photo();
        bean.url = json.optString("url");
        bean.thumb = json.optString("thumb");
        bean.small = json.optString("small");
        bean.title = json.optString("title");
        bean.remark = json.optString("remark");
        bean.type = json.optInt("type");
        bean.videoUrl = json.optString("videoUrl");
        bean.vrUrl = json.optString("vrUrl");
        bean.vrType = json.optString("vrType");
        bean.iscustom = json.optBoolean("iscustom");
        bean.productCode = json.optString("productCode");
        bean.huxing = json.optString("huxing");
        bean.label = json.optString("label");
        bean.price = json.optString("price");
        bean.mprice = json.optString("mprice");
        bean.index = json.optInt("index");
        return bean;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("thumb", thumb);
        json.put("small", small);
        json.put("title", title);
        json.put("remark", remark);
        json.put("type", type);
        json.put("videoUrl", videoUrl);
        json.put("vrUrl", vrUrl);
        json.put("vrType", vrType);
        json.put("iscustom", iscustom);
        json.put("productCode", productCode);
        json.put("huxing", huxing);
        json.put("label", label);
        json.put("price", price);
        json.put("mprice", mprice);
        json.put("index", index);
        return json;
    }
}
