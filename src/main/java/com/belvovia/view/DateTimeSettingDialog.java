package com.belvovia.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Picks a date and then a time of day, and writes them into a TextView as sdf formats them
 * ("yyyy-MM-dd HH:mm").
 */
public class DateTimeSettingDialog {
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Opens on the time the TextView shows, or on now when its text is empty or not in sdf's
     * form. The text changes only once both the date and the time are confirmed.
     */
    public static void dateTimeSetting(final Context context, final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        String shown = textView.getText() == null ? "" : textView.getText().toString().trim();
        if (!TextUtils.isEmpty(shown)) {
            try {
                calendar.setTime(sdf.parse(shown));
            } catch (ParseException e) {
                // Not a time in sdf's form: start from now.
            }
        }
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                android.app.TimePickerDialog timeDialog = new android.app.TimePickerDialog(context,
                        new android.app.TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                textView.setText(sdf.format(calendar.getTime()));
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                timeDialog.setTitle("选择时间");
                timeDialog.show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("选择日期");
        dateDialog.show();
    }
}
