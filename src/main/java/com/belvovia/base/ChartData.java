package com.belvovia.base;

/**
 * One slice of a JerryChartView: its colour, its share of the whole (0.25 is a quarter), the
 * colour of its percentage label, and whether it is drawn pulled out from the ring.
 */
public class ChartData {
    public int color;
    public float percent;
    public int textColor;
    public boolean isFloat;

    public ChartData(int color, float percent, int textColor, boolean isFloat) {
        this.color = color;
        this.percent = percent;
        this.textColor = textColor;
        this.isFloat = isFloat;
    }
}
