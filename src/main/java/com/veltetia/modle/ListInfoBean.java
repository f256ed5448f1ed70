package com.veltetia.modle;

import java.util.List;

/**
 * A house of the house lists, read by Gson or built from the list reply by hand.
 */
public class ListInfoBean {

    public String id;
    public String name;
    public String rentType;
    public String floor;
    public String url;
    public String address;
    public MoneyList moneyList;
    public List<String> featureList;
    public String unit;

    public ListInfoBean(String id, String name, String rentType, String floor, String url,
                        String address, MoneyList moneyList, List<String> featureList, String unit) {
        this.id = id;
        this.name = name;
        this.rentType = rentType;
        this.floor = floor;
        this.url = url;
        this.address = address;
        this.moneyList = moneyList;
        this.featureList = featureList;
        this.unit = unit;
    }
}
