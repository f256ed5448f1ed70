package com.veltetia.modle;

import java.util.List;

/**
 * A page of past bills (/api/AptOrderApi/historybill), read by Gson: the bills are in data.List.
 */
public class MyHouseBillListBean {

    public Data data;

    public static class Data {
        public List<ListData> List;
        public Page page;
    }

    public static class ListData {
        public String id;
        public String title;
        public String totalPrice;
        public String date;
        public String status;
    }

    public static class Page {
        public int isMore;
    }
}
