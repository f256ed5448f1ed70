package com.veltetia.modle;

import java.util.List;

/**
 * A list of houses (the housekeeper's houses, or houses you may like), read by Gson.
 */
public class HouseKeepBean {

    public List<HouseKeepInfoBean> data;

    public static class HouseKeepInfoBean {
        public String id;
        public String name;
        public String url;
        public String rentType;
        public String floor;
        public String address;
        public MoneyList moneyList;
    }
}
