package com.belvovia.model;

import java.io.Serializable;

/**
 * A referral log row (/rs/referralCustomerMobile/referralLogs,
 * /rs/manager/referral/referralLogsByAdmin), read by Gson: the field names are the keys.
 */
public class ReferralLog implements Serializable {

    private String referralId;
    private String sn;
    private int type;
    private String name;
    private String mobile;
    private String referralTime;
    private String content;
    private String senderBrand;
    private String receiveBrand;

    public String getReferralId() {
        return referralId;
    }

    public String getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getReferralTime() {
        return referralTime;
    }

    public String getContent() {
        return content;
    }

    public String getSenderBrand() {
        return senderBrand;
    }

    public String getReceiveBrand() {
        return receiveBrand;
    }
}
