package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductShareTrackInfo extends Model
        implements Serializable
{
    public String nickname;
    public String headimgurl;
    public String createDate;

    public static ProductShareTrackInfo fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        ProductShareTrackInfo bean = new ProductShareTrackInfo();
        bean.nickname = json.optString("nickname");
        bean.headimgurl = json.optString("headimgurl");
        bean.createDate = json.optString("createDate");
        return bean;
    }
}
