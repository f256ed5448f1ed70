/*
 * Holds one follow-up record for a business item as plain public fields, built from a server JSON
 * object by the static fromJson factory. The factory copies each key into the field of the same
 * name. The admin, brand, member and business identifiers are kept as strings, while id and total
 * are ints.
 */
package com.telsavan.manager.activity.count.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFollow {
    public int id;
    public String businessId;
    public String businessType;
    public String content;
    public String createDate;
    public String adminId;
    public String adminName;
    public String adminPhone;
    public String brandId;
    public String brandName;

    public String memberId;
    public String sn;
    public String memberName;
    public String memberPhone;

    public int total;

    public static BusinessFollow fromJson(JSONObject jsonObject) throws JSONException {
        // A null object yields null rather than an empty record, so callers must check the result.
        if (jsonObject == null) {
            return null;
        }
        BusinessFollow businessFollow = new BusinessFollow();
        // optString gives an empty string for a missing key, so absent text fields end up ""
        // rather than null.
        businessFollow.adminId = jsonObject.optString("adminId");
        businessFollow.adminName = jsonObject.optString("adminName");
        businessFollow.adminPhone = jsonObject.optString("adminPhone");
        businessFollow.brandId = jsonObject.optString("brandId");
        businessFollow.brandName = jsonObject.optString("brandName");
        businessFollow.businessId = jsonObject.optString("businessId");
        businessFollow.businessType = jsonObject.optString("businessType");
        businessFollow.content = jsonObject.optString("content");
        businessFollow.createDate = jsonObject.optString("createDate");
        // optInt gives 0 for a missing or non-numeric value, so a record without "id" or "total"
        // reads as 0.
        businessFollow.id = jsonObject.optInt("id");

        businessFollow.total = jsonObject.optInt("total");
        businessFollow.memberId = jsonObject.optString("memberId");
        businessFollow.sn = jsonObject.optString("sn");
        businessFollow.memberName = jsonObject.optString("memberName");
        businessFollow.memberPhone = jsonObject.optString("memberPhone");

        return businessFollow;
    }
}
