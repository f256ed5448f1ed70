package com.belvovia.pickerview.listener;

import com.belvovia.pickerview.TimePickerDialog;

/**
 * Hears a TimePickerDialog closed without a time: its cancel button, Back or a tap outside.
 */
public interface OnCancelListener {
    void onCancel(TimePickerDialog dialog);
}
