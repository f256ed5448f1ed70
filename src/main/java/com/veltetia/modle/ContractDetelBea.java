/*
 * Wraps one lease under the reply's "data" key. Every value, money amounts included, stays the
 * text the server sent, so callers parse numbers themselves.
 */
package com.veltetia.modle;

/**
 * A lease with its tenant, read by Gson. contactCall "1" is a man.
 */
public class ContractDetelBea {

    /**
     * Null when the reply has no "data" key.
     */
    public ContractDetelInfoBean data;

    public static class ContractDetelInfoBean {
        public String number;
        public String date;
        public String address;
        public String rentPrice;
        public String payType;
        public String start;
        public String contact;
        public String contactCall;
        public String phone;
        public String certificate;
        public String emergencyContact;
        public String emergencyPhone;
        public String priceMonth;
        public String depositPrice;
        public String serviceCharge;
        public String totalRent;
    }
}
