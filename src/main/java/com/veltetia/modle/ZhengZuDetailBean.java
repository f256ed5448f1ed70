package com.veltetia.modle;

import java.util.List;

/**
 * A house let whole (整租), read by Gson. position is "longitude,latitude"; isCollection is "true"
 * when the tenant saved it; facility is a comma list.
 */
public class ZhengZuDetailBean {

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
