/*
 * Builds one brokerage list entry from a JSON object, copying completion state, status, id,
 * commission, product, room, deal time and creation date into public fields.
 */
package com.belvovia.activity.yongjin;

import org.json.JSONException;
import org.json.JSONObject;

public class BroKerageListBean {
    public boolean isCompleted;
    public int statusList;
    public String id;
    public String daijieCommission;
    public String product;
    public String roomNo;
    public String dealTime;
    public String createDate;

    /**
     * A null object gives null. Missing keys do not throw, because the opt getters return false, 0
     * or an empty string.
     */
    public static BroKerageListBean fronJson(JSONObject jOb) throws JSONException {
        if (jOb == null) return null;
        BroKerageListBean broKerageListBean = new BroKerageListBean();
        broKerageListBean.isCompleted = jOb.optBoolean("isCompleted");
        broKerageListBean.statusList = jOb.optInt("statusList");
        broKerageListBean.id = jOb.optString("id");
        broKerageListBean.daijieCommission = jOb.optString("daijieCommission");
        broKerageListBean.product = jOb.optString("product");
        broKerageListBean.roomNo = jOb.optString("roomNo");
        broKerageListBean.dealTime = jOb.optString("dealTime");
        broKerageListBean.createDate = jOb.optString("createDate");
        return broKerageListBean;
    }

}
