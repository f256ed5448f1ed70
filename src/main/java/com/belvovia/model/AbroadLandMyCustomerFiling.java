/*
 * Holds one overseas customer report as Gson fills it from the reply, with its progress steps for
 * a timeline. Callers read each field through its getter, and sn is the only field that can be
 * changed after parsing.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.List;

/**
 * One overseas customer report (报备) of the agent, read by Gson: the field names are the reply's
 * keys. express holds the progress steps of the report.
 */
public class AbroadLandMyCustomerFiling implements Serializable
{
    /**
     * A primitive long, so a report whose reply has no id reads as 0 rather than null.
     */
    private long id;
    private String sn;
    private String name;
    private String mobile;
    private String initiatorName;
    private String initiatorMobile;
    private String productName;
    private String areaName;
    private String remarks;
    private String createTime;
    /**
     * status is text while type is an int, so the two are compared in different ways.
     */
    private String status;
    private int type;
    /**
     * Reuses the step type of LinkageDetails, so each step reads des and createDate. The field is
     * null when the reply has no express key, as no default list is set.
     */
    private List<LinkageDetails.Express> express;

    public long getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    /**
     * Lets a caller replace the report number on an already parsed object.
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInitiatorName() {
        return initiatorName;
    }

    public String getInitiatorMobile() {
        return initiatorMobile;
    }

    public String getProductName() {
        return productName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public List<LinkageDetails.Express> getExpress() {
        return express;
    }
}
