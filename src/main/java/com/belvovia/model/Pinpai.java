/*
 * Holds text fields from one JSON object: a background image and three content fields, each with a
 * matching type field. The class only reads JSON, having no toJson; a missing key gives an empty
 * string rather than null.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Pinpai extends Model implements Serializable
{
    public String bgImage;
    public String aboutUs;
    public String aboutUsType;
    public String brandWorks;
    public String brandWorksType;
    public String brandIntroduce;
    public String brandIntroduceTypes;

    public static Pinpai fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        Pinpai bean = new Pinpai();
        bean.bgImage = json.optString("bgImage");
        bean.aboutUs = json.optString("aboutUs");
        bean.aboutUsType = json.optString("aboutUsType");
        bean.brandWorks = json.optString("brandWorks");
        bean.brandWorksType = json.optString("brandWorksType");
        bean.brandIntroduce = json.optString("brandIntroduce");
        bean.brandIntroduceTypes = json.optString("brandIntroduceTypes");
        return bean;
    }
}
