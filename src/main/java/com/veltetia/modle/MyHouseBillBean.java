package com.veltetia.modle;

/**
 * One bill of the landlord's house (/api/AptOrderApi/getBill), read by Gson. type "0", "1" or
 * "2" is the kind of bill.
 */
public class MyHouseBillBean {

    public Detail data;

    public static class Detail {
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
    }
}
