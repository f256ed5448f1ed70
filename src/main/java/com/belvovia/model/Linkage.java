package com.belvovia.model;

import java.io.Serializable;

/**
 * A linkage (联动) customer: what LinkageCreateActivity collects and /rs/linkage/addLinkage sends,
 * and a row of /rs/linkage/myLinkage read by Gson (the field names are the keys). id is the
 * linkage's sn.
 */
public class Linkage implements Serializable {

    private String id;
    private String name;
    private String tel;
    private String gender;
    private String rmk;
    private String status;
    private String time;

    public String getId() {
        return id;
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

    public String getRmk() {
        return rmk;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
