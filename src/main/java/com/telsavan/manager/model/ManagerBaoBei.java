/*
 * Holds one filing record tying customers to a realty, and converts it to and from JSON. fromJson
 * reads strings with optString and numbers with optInt, so missing keys give empty strings or 0.
 * It passes other_content and limit_time through ManagerUtil.dealNullString. toJson writes back
 * every key that fromJson reads except isShowPhone, which only travels inward.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBei extends Model implements Serializable {
    /**
     * A fixed serialization id keeps stored or passed instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public int isShowPhone;
    public String isFollowup;
    public String companyName;
    public String id;
    public String sn;
    public String realty_id;
    public String realty_name;
    public int customer_num;
    public int filingType;
    public String customer_id;
    public String customer_name;
    public String customer_phone;
    public String customer_url;
    public String plan_time;
    public String ready_house_type;
    public String other_content;
    public String create_time;
    public String limit_time;
    public int status;
    public boolean isshowview;
    public String customerIdsAndName;

    /**
     * Returns null for a null object instead of throwing.
     */
    public static ManagerBaoBei fromJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return null;
        }
        ManagerBaoBei instance = new ManagerBaoBei();
        instance.isShowPhone = jo.optInt("isShowPhone");
        instance.isFollowup = jo.optString("isFollowup");
        instance.companyName = jo.optString("companyName");
        instance.id = jo.optString("id");
        instance.sn = jo.optString("sn");
        instance.customer_id = jo.optString("customer_id");
        instance.customer_name = jo.optString("customer_name");
        instance.customer_phone = jo.optString("customer_phone");
        instance.customer_url = jo.optString("customer_url");
        instance.realty_id = jo.optString("realty_id");
        instance.realty_name = jo.optString("realty_name");
        instance.plan_time = jo.optString("plan_time");
        instance.ready_house_type = jo.optString("ready_house_type");
        // other_content and limit_time are stored only after ManagerUtil.dealNullString, so toJson
        // writes them in that processed form, not as received.
        instance.other_content = ManagerUtil.dealNullString(jo.optString("other_content"));
        instance.customer_num = jo.optInt("customer_num");
        instance.filingType = jo.optInt("filingType");
        instance.create_time = jo.optString("create_time");
        instance.limit_time = ManagerUtil.dealNullString(jo.optString("limit_time"));
        instance.customerIdsAndName = jo.optString("customerIdsAndName");
        instance.status = jo.optInt("status");
        return instance;
    }

    /**
     * Builds a new object on each call; a String field that is still null is omitted, because put
     * with a null value drops the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("isFollowup", isFollowup);
        jo.put("companyName", companyName);
        jo.put("id", id);
        jo.put("sn", sn);
        jo.put("customer_id", customer_id);
        jo.put("customer_name", customer_name);
        jo.put("customer_phone", customer_phone);
        jo.put("customer_url", customer_url);
        jo.put("realty_id", realty_id);
        jo.put("realty_name", realty_name);
        jo.put("plan_time", plan_time);
        jo.put("ready_house_type", ready_house_type);
        jo.put("other_content", other_content);
        // customer_num, filingType and status go out as numbers, matching the optInt reads in
        // fromJson.
        jo.put("customer_num", customer_num);
        jo.put("filingType", filingType);
        jo.put("create_time", create_time);
        jo.put("limit_time", limit_time);
        jo.put("status", status);
        jo.put("customerIdsAndName", customerIdsAndName);
        return jo;
    }
}
