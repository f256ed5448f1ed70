/*
 * Holds one overseas property or advertisement row as Gson fills it from the list replies. Most
 * fields are read-only text, and setters exist only for name, image and the collected flag, which
 * screens may change on the parsed object.
 */
package com.belvovia.model;

import java.io.Serializable;

/**
 * An overseas property of the lists, read by Gson: the field names are the reply's keys. type 0 is
 * a property, any other type an advertisement row.
 */
public class AbroadLandRealty implements Serializable
{
    private String id;
    /**
     * Boxed Long, so a reply with no type leaves it null, and unboxing it to compare with 0 would
     * throw a NullPointerException. A null check must come first.
     */
    private Long type;
    private String name;
    private String url;
    private String image;
    private String imgUrl1;
    private String imgUrl2;
    private String areaName;
    private String areaSize;
    /**
     * Underscored like realty_area, because Gson fills a field only when its name matches the key
     * exactly.
     */
    private String developer_brand;
    private String houseType;
    private String lanType;
    private String specialInfo;
    /**
     * Price and its unit are separate texts and are never turned into numbers here.
     */
    private String price;
    private String priceUnit;
    private String realty_area;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean iscollect;

    public String getId() {
        return id;
    }

    public Long getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImgUrl1() {
        return imgUrl1;
    }

    public String getImgUrl2() {
        return imgUrl2;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaSize() {
        return areaSize;
    }

    public String getDeveloper_brand() {
        return developer_brand;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getLanType() {
        return lanType;
    }

    public String getSpecialInfo() {
        return specialInfo;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public String getRealty_area() {
        return realty_area;
    }

    public boolean isIscollect() {
        return iscollect;
    }

    /**
     * Lets a screen change the collected state locally after a collect or uncollect action,
     * without parsing the row again.
     */
    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }
}
