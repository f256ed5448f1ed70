package com.belvovia.pickerview.wheel;

/**
 * Hears a wheel start and stop scrolling. onScrollingFinished comes once the wheel has settled on
 * an item, so the wheel's current item is then the chosen one.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
