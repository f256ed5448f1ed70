/*
 * Carries one report setting. fromJson reads six keys with lenient defaults, but toJson writes
 * only four of them.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomReportBean extends Model implements Serializable
{
    
    public String reportFormsType; // 报表类型
    
    public String pushDate; // 推送时间
    
    public boolean isUse; // 是否启用
    
    /**
     * A string, not a boolean; it is passed through as received.
     */
    public String isWechatAdmin; // 是否已绑定公众号
    
    public String fwQRCode; // 关注二维码
    
    public String bangdingQRCode; // 绑定二维码
    
    public static CustomReportBean fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
        {
            return null;
        }
        CustomReportBean bean = new CustomReportBean();
        
        bean.reportFormsType = jsonObject.optString("reportFormsType");
        bean.pushDate = jsonObject.optString("pushDate");
        // optBoolean gives false when the key is missing.
        bean.isUse = jsonObject.optBoolean("isUse");
        bean.isWechatAdmin = jsonObject.optString("isWechatAdmin");
        bean.fwQRCode = jsonObject.optString("fwQRCode");
        bean.bangdingQRCode = jsonObject.optString("bangdingQRCode");
        return bean;
    }
    
    /**
     * fwQRCode and bangdingQRCode are not written, so a bean that fromJson rebuilds from this
     * output has them as empty strings.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        
        jsonObject.put("reportFormsType", reportFormsType);
        jsonObject.put("pushDate", pushDate);
        jsonObject.put("isUse", isUse);
        jsonObject.put("isWechatAdmin", isWechatAdmin);
        
        return jsonObject;
    }
    
}
