// Stand-in for the bundled EventBus (com.external.eventbus): hands every call on to the served
// org.greenrobot.eventbus default bus, so both names share one bus and its @Subscribe methods.
package com.external.eventbus;

public class EventBus {

    private static volatile EventBus defaultInstance;

    private final org.greenrobot.eventbus.EventBus bus;

    private EventBus(org.greenrobot.eventbus.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus(org.greenrobot.eventbus.EventBus.getDefault());
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
