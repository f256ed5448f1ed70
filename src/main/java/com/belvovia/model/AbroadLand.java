/*
 * A plain holder of the report's fields, each with a getter and setter and no other logic. It
 * extends the Model base class but declares no table or column annotations itself.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;

/**
 * An overseas customer being reported: what AbroadLandAddActivity collects and
 * AbroadLandDAO.createAbroadLand sends. gender is "0" for male and "1" for female.
 */
public class AbroadLand extends Model
{
    private String name;
    private String tel;
    private String gender;
    private String rmk;
    /**
     * area and areaName are stored independently; setting one never updates the other, so callers
     * set both.
     */
    private long area;
    private String areaName;
    private String productId;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
