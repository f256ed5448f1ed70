package com.belvovia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.belvovia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog-styled picker of a reservation time for OrderComfirmActivity (request 905 for the start
 * time, 916 for the end of use). The user picks a day (today and the next two days), an hour and a
 * minute in steps of ten; "确定" returns RESULT_OK with the time in the "reservetime" extra as
 * "yyyy-MM-dd HH:mm". A time that has already passed is refused.
 */
public class SelectTimeDialogActivity extends Activity {
	private static final String[] DAYS = { "今天", "明天", "后天" };
	private static final int MINUTE_STEP = 10;

	private TextView tvTitle;
	private NumberPicker dayPicker, hourPicker, minutePicker;
	private Button cancelBtn, okBtn;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_select_time_dialog);
		setFinishOnTouchOutside(true);
		findViews();
		setListeners();
	}

	private void findViews() {
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("选择用车时间");
		dayPicker = (NumberPicker) findViewById(R.id.day_picker);
		hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
		minutePicker = (NumberPicker) findViewById(R.id.minute_picker);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		okBtn = (Button) findViewById(R.id.okBtn);

		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(DAYS.length - 1);
		dayPicker.setDisplayedValues(DAYS);

		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.format(Locale.CHINA, "%02d点", i);
		}
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(hours.length - 1);
		hourPicker.setDisplayedValues(hours);

		String[] minutes = new String[60 / MINUTE_STEP];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = String.format(Locale.CHINA, "%02d分", i * MINUTE_STEP);
		}
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(minutes.length - 1);
		minutePicker.setDisplayedValues(minutes);

		// Starts at the first step at least half an hour from now, e.g. 14:07 gives 14:40.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, 30 + MINUTE_STEP - 1);
		start.set(Calendar.MINUTE, start.get(Calendar.MINUTE) / MINUTE_STEP * MINUTE_STEP);
		Calendar today = Calendar.getInstance();
		int day = start.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR) ? 1 : 0;
		dayPicker.setValue(day);
		hourPicker.setValue(start.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(start.get(Calendar.MINUTE) / MINUTE_STEP);
	}

	private void setListeners() {
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar chosen = getChosenTime();
				if (chosen.before(Calendar.getInstance())) {
					Toast.makeText(SelectTimeDialogActivity.this, "请选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("reservetime", format.format(chosen.getTime()));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * The day, hour and minute on the wheels as a time, seconds cleared.
	 */
	private Calendar getChosenTime() {
		Calendar chosen = Calendar.getInstance();
		chosen.add(Calendar.DAY_OF_YEAR, dayPicker.getValue());
		chosen.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
		chosen.set(Calendar.MINUTE, minutePicker.getValue() * MINUTE_STEP);
		chosen.set(Calendar.SECOND, 0);
		chosen.set(Calendar.MILLISECOND, 0);
		return chosen;
	}
}
