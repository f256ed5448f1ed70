package com.belvovia.model;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A case-site agent (案场人员) of a property, one item of "caseUserInfos" in /rs/case/getCaseUsers.
 * product is the value sent as the report's case_user; isDefault "1" marks the default agent.
 */
public class CaseUser extends Model
{
    private String product;
    private String username;
    private String mobile;
    private String isDefault;

    public static CaseUser fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return null;
        }
        CaseUser bean = new CaseUser();
        bean.product = json.optString("product");
        bean.username = json.optString("username");
        bean.mobile = json.optString("mobile");
        bean.isDefault = json.optString("isDefault");
        return bean;
    }

    public String getProduct() {
        return product;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
