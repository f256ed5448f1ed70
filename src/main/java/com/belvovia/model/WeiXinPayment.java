package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat payment request that the server prepares for an order: the fields of the WeChat
 * PayReq, the order's sn, and for trips the id of the trip order (iid) and whether the order needs
 * no payment and goes straight on (isDirection).
 */
public class WeiXinPayment extends Model
{
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageInfo;
    private String sign;
    private String sn;
    public String iid;
    public boolean isDirection;

    public static WeiXinPayment fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        WeiXinPayment bean = new WeiXinPayment();
        bean.appId = json.optString("appId");
        bean.partnerId = json.optString("partnerId");
        bean.prepayId = json.optString("prepayId");
        bean.nonceStr = json.optString("nonceStr");
        bean.timeStamp = json.optString("timeStamp");
        bean.packageInfo = json.optString("packageInfo");
        bean.sign = json.optString("sign");
        bean.sn = json.optString("sn");
        bean.iid = json.optString("iid");
        bean.isDirection = json.optBoolean("isDirection");
        return bean;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public String getSign() {
        return sign;
    }

    public String getSn() {
        return sn;
    }

    public String getIid() {
        return iid;
    }
}
