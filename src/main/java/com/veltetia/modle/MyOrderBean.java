/*
 * Gson fills these public fields by name from the reply: data.list holds the order rows, data.page
 * the paging flag.
 */
package com.veltetia.modle;

import java.util.List;

/**
 * A page of the tenant's orders, read by Gson.
 */
public class MyOrderBean {

    public Data data;

    public static class Data {
        public List<OrderList> list;
        public Page page;
    }

    public static class OrderList {
        public String id;
        public String address;
        public String endAddress;
        public String contact;
        public String phone;
        public String orderDate;
        public String price;
        /**
         * Price and state stay the reply's strings; nothing here parses them.
         */
        public String state;
    }

    public static class Page {
        public int isMore;
    }
}
