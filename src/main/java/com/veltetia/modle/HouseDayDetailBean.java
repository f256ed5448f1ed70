package com.veltetia.modle;

import java.util.List;
import java.util.Map;

/**
 * A house let by the day, read by Gson: the house (apartmentImage), the price of each day
 * (rentMap, by date), the days already let (isRent) and today's price (payMoney).
 */
public class HouseDayDetailBean {

    public ApartmentImage apartmentImage;
    public Map<String, String> rentMap;
    public Map<String, String> isRent;
    public String payMoney;

    /**
     * The house, with the keys of ZhengZuDetailBean.
     */
    public static class ApartmentImage {
        public String name;
        public String address;
        public String area;
        public String floor;
        public String orientation;
        public String unit;
        public String position;
        public String facility;
        public String comments;
        public String aroundIntroduce;
        public String traffic;
        public String remarks;
        public String status;
        public String isCollection;
        public MoneyList moneyList;
        public List<String> featureList;
    }
}
