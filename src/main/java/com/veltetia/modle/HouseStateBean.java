package com.veltetia.modle;

/**
 * A bill of a house, read by Gson. type "0" and "1" are the two kinds of bill the screen tells
 * apart.
 */
public class HouseStateBean {

    public String type;
    public String title;
    public String name;
    public String phone;
    public String addr;
    public String date;
    public String rentPrice;
    public String payType;
    public String depositPrice;
    public String totalPrice;
    public String status;
    public String produceDate;
}
