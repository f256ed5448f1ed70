package com.belvovia.listener;

/**
 * Tells a screen that data it shows was changed on another screen (a shop exchange), so it
 * reloads.
 */
public interface ActivityDataChangeListener {

    void setDataChange();
}
