/*
 * Thin wrapper over the default EventBus; register and unregister check the current state first,
 * so repeated calls do nothing.
 */
package com.belvovia.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's default event bus, registering each subscriber once.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // The default bus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
