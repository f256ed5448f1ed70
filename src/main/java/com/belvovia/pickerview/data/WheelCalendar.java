package com.belvovia.pickerview.data;

import java.util.Calendar;

/**
 * A moment split into the fields the picker's wheels show; month runs from 1 to 12.
 */
public class WheelCalendar {
    public int year, month, day, hour, minute;

    public WheelCalendar(long millseconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }
}
