package com.belvovia.event;

/**
 * Posted on the default bus after customers are grabbed, so the customer overview reloads.
 * It carries no data, so one shared instance is posted each time.
 */
public class GrabCustomerEvent {

    private static class SingletonHolder {
        private final static GrabCustomerEvent INSTANCE = new GrabCustomerEvent();
    }

    public static GrabCustomerEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private GrabCustomerEvent() {
    }
}
