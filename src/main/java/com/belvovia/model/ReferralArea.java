package com.belvovia.model;

import java.io.Serializable;

/**
 * An area that customers can be referred to (/rs/referralCustomerMobile/getReferralAreas1), read
 * by Gson.
 */
public class ReferralArea implements Serializable {

    private long areaId;
    private String areaName;

    public long getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
