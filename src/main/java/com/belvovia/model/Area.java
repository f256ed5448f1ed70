package com.belvovia.model;

import java.io.Serializable;

/**
 * An area with its count of properties, a marker of the map search (/rs/realty/getProductByArea),
 * read by Gson. grade 2 is a city; weidu and jingdu are its latitude and longitude.
 */
public class Area implements Serializable {
    public long areaId;
    public String name;
    public int grade;
    public int num;
    public double weidu;
    public double jingdu;
}
