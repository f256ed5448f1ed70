package com.belvovia.model;

import java.io.Serializable;

/**
 * A coupon (礼券) of the agent, read by Gson from /rs/coupon/myList and /rs/pay/myCoupon: the field
 * names are the reply's keys. denomination is the face value as text; qrcode and shopCode are the
 * images of the codes shown to a shop.
 */
public class LiQuan implements Serializable {

    private long id;
    private String title;
    private String subTitle;
    private String denomination;
    private String endTime;
    private String areaName;
    private String mark;
    private String qrcode;
    private String shopCode;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDenomination() {
        return denomination;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getMark() {
        return mark;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getShopCode() {
        return shopCode;
    }
}
