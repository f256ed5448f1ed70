package com.belvovia.model;

import java.io.Serializable;

/**
 * A customer of the list of MyCustomerDAO, read by Gson: the field names are the keys.
 */
public class MyCustomerBean implements Serializable {

    private String name;
    private String mobile;
    private String state;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getState() {
        return state;
    }
}
