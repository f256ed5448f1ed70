package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * One linkage with its progress (/rs/linkage/linkageDetail), read by Gson: the field names are the
 * keys. status is a number as text.
 */
public class LinkageDetails implements Serializable {

    private String sn;
    private int type;
    private String status;
    private String customerName;
    private String gender;
    private String mobile;
    private String remarks;
    private String senderMemberName;
    private String senderMemberMobile;
    private String receiveMemberName;
    private String receiveMembeMobile;
    private List<Express> express;

    public String getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSenderMemberName() {
        return senderMemberName;
    }

    public String getSenderMemberMobile() {
        return senderMemberMobile;
    }

    public String getReceiveMemberName() {
        return receiveMemberName;
    }

    public String getReceiveMembeMobile() {
        return receiveMembeMobile;
    }

    public List<Express> getExpress() {
        return express;
    }

    /**
     * One step of the progress: its text and time.
     */
    public static class Express implements Serializable {
        private String des;
        private String createDate;

        public String getDes() {
            return des;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
