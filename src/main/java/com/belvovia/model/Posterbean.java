package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A poster template (/rs/realty/getPoster, /rs/memberQrcode/getTemplates): its preview image and
 * the page that renders it.
 */
public class Posterbean extends Model
{
    public String image;
    public String url;

    public static Posterbean fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        Posterbean bean = new Posterbean();
        bean.image = json.optString("image");
        bean.url = json.optString("url");
        return bean;
    }
}
