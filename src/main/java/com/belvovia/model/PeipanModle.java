package com.belvovia.model;

import java.io.Serializable;

/**
 * A property matched by the smart matching (智能配盘, /rs/product2/autoMatch), read by Gson: the field
 * names are the reply's keys. isHaveResult on the first item says whether anything matched; the
 * other texts are shown as tags when present.
 */
public class PeipanModle implements Serializable {
    public String id;
    public String name;
    public String imageUrl;
    public String priceUnit;
    public boolean isHaveResult;
    public String objective;
    public String property;
    public String returnPrice;
    public String apartment;
    public String area;
    public String targetCategory;
    public String customerAge;
    public String customerCome;
}
