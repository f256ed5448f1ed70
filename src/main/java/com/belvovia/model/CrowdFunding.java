package com.belvovia.model;

import java.io.Serializable;

/**
 * A crowdfunding project (众筹) of the lists of CrowdFundingDao, or the agent's share in one; read
 * by Gson, so the field names are the reply's keys. zcid is the project of a share.
 */
public class CrowdFunding implements Serializable
{
    private long id;
    private long zcid;
    private String sn;
    private String introduction;
    private String status;
    private String schedule;
    private String endDate;
    private String forecastIncome;
    private int lastCopies;
    private long paycopies;
    private String earnest;
    private String uniteorderDate;

    public long getId() {
        return id;
    }

    public long getZcid() {
        return zcid;
    }

    public String getSn() {
        return sn;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getForecastIncome() {
        return forecastIncome;
    }

    public int getLastCopies() {
        return lastCopies;
    }

    public long getPaycopies() {
        return paycopies;
    }

    public String getEarnest() {
        return earnest;
    }

    public String getUniteorderDate() {
        return uniteorderDate;
    }
}
