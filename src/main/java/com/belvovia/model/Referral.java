package com.belvovia.model;

import java.io.Serializable;

/**
 * A referred customer (转介): what the referral form collects and
 * /rs/referralCustomerMobile/sendReferralCustomer sends, and a row of
 * /rs/referralCustomerMobile/myReferralCustomer read by Gson (the field names are the keys).
 * gender is "0" for male and "1" for female.
 */
public class Referral implements Serializable {

    private String sn;
    private String status;
    private String time;
    private String name;
    private String tel;
    private String gender;
    private long area;
    private String areaName;
    private StringBuffer leaveTime;
    private StringBuffer arriveTime;
    private String arriveAdress;
    private String travelMode;
    private String rmk;

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getArea() {
        return area;
    }

    public void setArea(long area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public StringBuffer getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(StringBuffer leaveTime) {
        this.leaveTime = leaveTime;
    }

    public StringBuffer getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(StringBuffer arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getArriveAdress() {
        return arriveAdress;
    }

    public void setArriveAdress(String arriveAdress) {
        this.arriveAdress = arriveAdress;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }
}
