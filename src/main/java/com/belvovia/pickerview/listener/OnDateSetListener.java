package com.belvovia.pickerview.listener;

import com.belvovia.pickerview.TimePickerDialog;

/**
 * Hears the time confirmed in a TimePickerDialog, in milliseconds since the epoch.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
