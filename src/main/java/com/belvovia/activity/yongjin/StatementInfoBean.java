/*
 * Holds the commission, contact and bank fields read from one JSON object. fromJson returns null
 * for a null object and otherwise copies five string keys with optString, which yields an empty
 * string rather than throwing when a key is missing.
 */
package com.belvovia.activity.yongjin;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class  StatementInfoBean extends Model implements Serializable {
    public String daijieCommission;
    public String mobile;
    public String name;
    public String bankName;
    public String bankNum;
    public static StatementInfoBean fromJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        } else {
            StatementInfoBean statementInfoBean = new StatementInfoBean();
            statementInfoBean.daijieCommission = jo.optString("daijieCommission");
            statementInfoBean.mobile = jo.optString("mobile");
            statementInfoBean.name = jo.optString("name");
            statementInfoBean.bankName = jo.optString("bankName");
            statementInfoBean.bankNum = jo.optString("bankNum");
            statementInfoBean.bankNum = jo.optString("bankNum");
            return statementInfoBean;
        }
    }
}
