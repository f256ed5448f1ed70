package com.veltetia.modle;

import java.util.List;

/**
 * A page of the landlord's houses, in trust (/api/user/myCommissioned) or let
 * (/api/user/myApartment), read by Gson. data.size is the count shown on the landlord's page.
 */
public class MytrustBean {

    public Data data;

    public static class Data {
        public List<Apartment> apartment;
        public Paginated paginated;
        public String size;
    }

    public static class Apartment {
        public String id;
        public String name;
        public String address;
        public String area;
        public String unit;
        public String floor;
        public String style;
        public String url;
        public String status;
        public String contract;
    }

    public static class Paginated {
        public int isMore;
    }
}
