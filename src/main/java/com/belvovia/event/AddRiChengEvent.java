package com.belvovia.event;

/**
 * Posted on the default bus when a schedule item is added or done, so the schedule list
 * reloads.
 * It carries no data, so one shared instance is posted each time.
 */
public class AddRiChengEvent {

    private static class SingletonHolder {
        private final static AddRiChengEvent INSTANCE = new AddRiChengEvent();
    }

    public static AddRiChengEvent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AddRiChengEvent() {
    }
}
