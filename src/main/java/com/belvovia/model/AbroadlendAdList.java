package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of the overseas list replies, read by Gson: the properties ("data", or
 * "realtyAbroad" / "abroadDynatownProducts" on the overseas pages), the advertisements ("ad") and
 * how many properties come between two advertisements ("intervalNumber").
 */
public class AbroadlendAdList
{
    private List<AbroadLandRealty> data = new ArrayList<AbroadLandRealty>();
    private List<AbroadLandRealty> realtyAbroad = new ArrayList<AbroadLandRealty>();
    private List<AbroadLandRealty> abroadDynatownProducts = new ArrayList<AbroadLandRealty>();
    private List<Advertisement> ad = new ArrayList<Advertisement>();
    private String intervalNumber = "";

    public List<AbroadLandRealty> getData() {
        return data;
    }

    public List<AbroadLandRealty> getRealtyAbroad() {
        return realtyAbroad;
    }

    public List<AbroadLandRealty> getAbroadDynatownProducts() {
        return abroadDynatownProducts;
    }

    public List<Advertisement> getAd() {
        return ad;
    }

    public String getIntervalNumber() {
        return intervalNumber;
    }
}
