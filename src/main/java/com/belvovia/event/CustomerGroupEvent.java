/*
 * Holds one message string; the private constructor means new instances come only from
 * getInstance, one per call.
 */
package com.belvovia.event;

public class CustomerGroupEvent {

    public final String message;

    public static CustomerGroupEvent getInstance(String message) {
        return new CustomerGroupEvent(message);
    }

    private CustomerGroupEvent(String message) {
        this.message = message;
    }
}
