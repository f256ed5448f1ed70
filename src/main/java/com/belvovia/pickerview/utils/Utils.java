/*
 * Static helpers for the picker: one compares a WheelCalendar against a leading run of year,
 * month, day and hour values, and the other hides any number of views.
 */
package com.belvovia.pickerview.utils;

import android.view.View;

import com.belvovia.pickerview.data.WheelCalendar;

public class Utils {

    /**
     * Only as many fields are compared as values are given, in year, month, day, hour order, so
     * isTimeEquals(wc, y, m) checks year and month only. Zero values, or more than four, give
     * false.
     */
    public static boolean isTimeEquals(WheelCalendar wc, int...time){
        switch (time.length){
            case 1:
                return wc.year == time[0];
            case 2:
                return wc.year == time[0] && wc.month == time[1];
            case 3:
                return wc.year == time[0] && wc.month == time[1] && wc.day == time[2];
            case 4:
                return wc.year == time[0] && wc.month == time[1] && wc.day == time[2] && wc.hour == time[3];
            default:
                return false;
        }
    }

    public static void hideViews(View ...views){
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

}
