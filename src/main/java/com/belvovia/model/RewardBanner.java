package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A banner of the reward page (/rs/promotion/getPromotionBanners). type "0" opens the property
 * productId; any other type opens url. largeUrl is the banner image, "" when absent.
 */
public class RewardBanner extends Model
{
    private String type;
    private String productId;
    private String title;
    private String desc;
    private String imageUrl;
    private String url;
    public String largeUrl;

    public static RewardBanner fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        RewardBanner bean = new RewardBanner();
        bean.type = json.optString("type");
        bean.productId = json.optString("productId");
        bean.title = json.optString("title");
        bean.desc = json.optString("desc");
        bean.imageUrl = json.optString("imageUrl");
        bean.url = json.optString("url");
        bean.largeUrl = json.optString("largeUrl");
        return bean;
    }

    public String getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
