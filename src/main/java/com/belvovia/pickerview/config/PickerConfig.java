package com.belvovia.pickerview.config;

/**
 * Reckoning for the picker's hints.
 */
public class PickerConfig {

    /**
     * Whole days, hours and minutes from start to end, as {days, hours, minutes}. For example
     * 1 day 2 hours 30 minutes apart gives {1, 2, 30}. An end before the start gives {0, 0, 0},
     * as nothing remains.
     */
    public static long[] jisuanxiangchashijian(long start, long end) {
        long diff = Math.max(0, end - start);
        long minutes = diff / (60 * 1000);
        long days = minutes / (24 * 60);
        long hours = (minutes % (24 * 60)) / 60;
        return new long[]{days, hours, minutes % 60};
    }
}
