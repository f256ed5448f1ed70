package com.belvovia.model;

/**
 * One choice of a filter list (a price range or an order): the text shown and the code sent as
 * the filter's price value.
 */
public class chose {

    private String name;
    private int price;
    private int state;

    public chose(String name, int price, int state) {
        this.name = name;
        this.price = price;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
