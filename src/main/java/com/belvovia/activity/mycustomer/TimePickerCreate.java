/*
 * Builds a year-to-minute wheel picker dialog bound to one TextView. Each create method seeds the
 * wheels from the view's current text, writes the confirmed time back in its own format, and adds
 * the caller's scroll listener to the five wheels once the dialog's loader finishes. On cancel it
 * removes that listener again. The last built dialog is kept in mDialogAll, so show or shownomal
 * must follow a create call and always show the most recent one. show takes its fragment manager
 * from the construction context, while shownomal takes it from the activity passed to setActivity.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnCancelListener;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickerCreate {
	/**
	 * Shared by the create methods and parseShownTime for both formatting and parsing, with minute
	 * precision.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Used only for the current-time header in onCreate; it puts "  |  " between the date and the
	 * time.
	 */
	private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  |  HH:mm");
	private DateFormat dateFormat4 = new SimpleDateFormat("HH:mm:ss");
	private DateFormat dateFormat5 = new SimpleDateFormat("yyyy-MM-dd");
	private TimePickerDialog.Builder builder;
	private Context context;
	private TimePickerDialog mDialogAll;
	/**
	 * DingZhiCreate reads this at confirm time, not at build time, so changing it after building
	 * still switches the output between time-only and date-only.
	 */
	private boolean isSecond;
	private BaseActivity activity;

	

	public BaseActivity getActivity() {
		return activity;
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public boolean isSecond() {
		return isSecond;
	}

	public void setSecond(boolean second) {
		isSecond = second;
	}

	public TimePickerDialog.Builder getBuilder() {
		return builder;
	}

	public TimePickerCreate(Context context) {
		this.context = context;

	}

	/**
	 * The range runs from now to now + 315360000000 ms; at 86400000 ms per day that is 3650 days.
	 * Past times cannot be picked here. Non-empty text must parse as yyyy-MM-dd HH:mm. A
	 * ParseException is caught below, and the method then returns whatever mDialogAll already
	 * held, which is null on first use.
	 */
	public TimePickerDialog onCreate(final TextView tixingTime, final OnWheelScrollListener listener) {
		try {
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder.setCallBack(new OnDateSetListener() {
				@Override
				public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
					Date date = new Date(millseconds);
					// Written back with dateFormat, so the text keeps the yyyy-MM-dd HH:mm shape
					// that the next onCreate call parses.
					tixingTime.setText(dateFormat.format(date));
				}
			}).setCancel(new OnCancelListener() {
				@Override
				public void onCancel(TimePickerDialog dialog) {
				   mDialogAll.year.removeScrollingListener(listener);
				   mDialogAll.month.removeScrollingListener(listener);
				   mDialogAll.day.removeScrollingListener(listener);
				   mDialogAll.hour.removeScrollingListener(listener);
				   mDialogAll.minute.removeScrollingListener(listener);

				}
			}).setImage(true).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年")
					.setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis()).setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("") ? System.currentTimeMillis() 
							: dateFormat.parse(tixingTime.getText().toString()).getTime())
					.setThemeColor(context.getResources().getColor(R.color.white)).setType(Type.ALL)
					.setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(context.getResources().getColor(R.color.textcolor))
					.setWheelItemTextSize(17).build();
			// The header, hint and wheel listeners are set in this callback, not right after
			// build, so they apply only once the dialog reports that loading has finished.
			mDialogAll.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
				@Override
				public void finish() {
					mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
					mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
					mDialogAll.setTextViewContent(R.id.tv_title, "设置提醒时间");
					Date date = new Date(System.currentTimeMillis());
					mDialogAll.setTextViewContent(R.id.time,dateFormat2.format(date));
					// The countdown hint starts at zero days, hours and minutes; nothing in this
					// class updates it afterwards.
					mDialogAll.setTextViewContent(R.id.tishi, "距离提醒时间还有0天0小时0分钟");
				    mDialogAll.year.addScrollingListener(listener);
				    mDialogAll.month.addScrollingListener(listener);
				    mDialogAll.day.addScrollingListener(listener);
				    mDialogAll.hour.addScrollingListener(listener);
				    mDialogAll.minute.addScrollingListener(listener);
				}
			});

		} catch (Exception e) {
			// The exception is swallowed, so callers must allow for a null or stale dialog being
			// returned.
			e.printStackTrace();
		}
		return mDialogAll;
	}

	/**
	 * The range is now ± 3650 days. The text holds only yyyy-MM-dd, so " 00:00" is appended before
	 * parsing with the minute format, which places the wheels at midnight of that date. On
	 * confirm, only the date part is written back and the chosen hour and minute are dropped.
	 */
	public TimePickerDialog BrokerageCreate(final TextView tixingTime, final OnWheelScrollListener listener,final String key) {
		try {
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder.setCallBack(new OnDateSetListener() {
				@Override
				public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
					Date date = new Date(millseconds);
					tixingTime.setText(dateFormat5.format(date));
				}
			}).setCancel(new OnCancelListener() {
				@Override
				public void onCancel(TimePickerDialog dialog) {
				   mDialogAll.year.removeScrollingListener(listener);
				   mDialogAll.month.removeScrollingListener(listener);
				   mDialogAll.day.removeScrollingListener(listener);
				   mDialogAll.hour.removeScrollingListener(listener);
				   mDialogAll.minute.removeScrollingListener(listener);

				}
			}).setImage(true).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年")
					.setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - 315360000000L).setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("") ? System.currentTimeMillis() 
							: dateFormat.parse(tixingTime.getText().toString()+" 00:00").getTime())
					.setThemeColor(context.getResources().getColor(R.color.white)).setType(Type.ALL)
					.setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(context.getResources().getColor(R.color.textcolor))
					.setWheelItemTextSize(17).build();
			
			mDialogAll.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
				@Override
				public void finish() {
					mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
					mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
					// The key is spliced into both the title and the countdown hint, so one
					// builder serves several kinds of time.
					mDialogAll.setTextViewContent(R.id.tv_title, "设置"+key+"时间");
					Date date = new Date(System.currentTimeMillis());
					mDialogAll.setTextViewContent(R.id.time,dateFormat.format(date));
					mDialogAll.setTextViewContent(R.id.tishi, "距离"+key+"时间还有0天0小时0分钟");
				    mDialogAll.year.addScrollingListener(listener);
				    mDialogAll.month.addScrollingListener(listener);
				    mDialogAll.day.addScrollingListener(listener);
				    mDialogAll.hour.addScrollingListener(listener);
				    mDialogAll.minute.addScrollingListener(listener);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialogAll;
	}
	/**
	 * Writes yyyy-MM-dd HH:mm followed by ":00". When that text is read back,
	 * DateFormat.parse(String) stops after the minutes and ignores the trailing ":00". For
	 * example, "yyyy-MM-dd 09:30:00" reopens at 09:30.
	 */
	public TimePickerDialog businessonCreate(final TextView tixingTime, final OnWheelScrollListener listener,final String key) {
		try {
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder.setCallBack(new OnDateSetListener() {
				@Override
				public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
					Date date = new Date(millseconds);
					tixingTime.setText(dateFormat.format(date)+":00");
				}
			}).setCancel(new OnCancelListener() {
				@Override
				public void onCancel(TimePickerDialog dialog) {
				   mDialogAll.year.removeScrollingListener(listener);
				   mDialogAll.month.removeScrollingListener(listener);
				   mDialogAll.day.removeScrollingListener(listener);
				   mDialogAll.hour.removeScrollingListener(listener);
				   mDialogAll.minute.removeScrollingListener(listener);

				}
			}).setImage(true).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年")
					.setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - 315360000000L).setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("") ? System.currentTimeMillis() 
							: dateFormat.parse(tixingTime.getText().toString()).getTime())
					.setThemeColor(context.getResources().getColor(R.color.white)).setType(Type.ALL)
					.setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(context.getResources().getColor(R.color.textcolor))
					.setWheelItemTextSize(17).build();
			
			mDialogAll.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
				@Override
				public void finish() {
					mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
					mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
					mDialogAll.setTextViewContent(R.id.tv_title, "设置"+key+"时间");
					Date date = new Date(System.currentTimeMillis());
					mDialogAll.setTextViewContent(R.id.time,dateFormat.format(date));
					mDialogAll.setTextViewContent(R.id.tishi, "距离"+key+"时间还有0天0小时0分钟");
				    mDialogAll.year.addScrollingListener(listener);
				    mDialogAll.month.addScrollingListener(listener);
				    mDialogAll.day.addScrollingListener(listener);
				    mDialogAll.hour.addScrollingListener(listener);
				    mDialogAll.minute.addScrollingListener(listener);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialogAll;
	}
	/**
	 * The confirm format depends on isSecond: HH:mm:ss when true, yyyy-MM-dd when false. Both
	 * paths set the text colour to 0xff030303, an opaque near-black. Because the text can be in
	 * either shape, the initial value goes through parseShownTime rather than a single format.
	 */
	public TimePickerDialog DingZhiCreate(final TextView tixingTime, final OnWheelScrollListener listener,final String key) {
		try {
			builder = new TimePickerDialog.Builder();
			mDialogAll = builder.setCallBack(new OnDateSetListener() {
				@Override
				public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
					Date date = new Date(millseconds);
					if (isSecond()) {
						tixingTime.setText(dateFormat4.format(date));
						tixingTime.setTextColor(0xff030303);
					} else {
						tixingTime.setText(dateFormat5.format(date));
						tixingTime.setTextColor(0xff030303);
					}
				}
			}).setCancel(new OnCancelListener() {
				@Override
				public void onCancel(TimePickerDialog dialog) {

					mDialogAll.year.removeScrollingListener(listener);
					mDialogAll.month.removeScrollingListener(listener);
					mDialogAll.day.removeScrollingListener(listener);
					mDialogAll.hour.removeScrollingListener(listener);
					mDialogAll.minute.removeScrollingListener(listener);
					
				}
			}).setImage(true).setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年")
					.setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - 315360000000L).setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
					.setCurrentMillseconds(tixingTime.getText().toString().equals("")?System.currentTimeMillis():parseShownTime(tixingTime.getText().toString()))
					.setThemeColor(context.getResources().getColor(R.color.white)).setType(Type.ALL)
					.setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(context.getResources().getColor(R.color.textcolor))
					.setWheelItemTextSize(17).build();
			
			mDialogAll.setLoaderFinishListener(new TimePickerDialog.LoaderFinishListener() {
				@Override
				public void finish() {
					mDialogAll.getView(R.id.lay_tishi).setVisibility(View.VISIBLE);
					mDialogAll.getView(R.id.hangxian).setVisibility(View.GONE);
					mDialogAll.setTextViewContent(R.id.tv_title, "设置"+key+"时间");
					Date date = new Date(System.currentTimeMillis());
					mDialogAll.setTextViewContent(R.id.time,dateFormat.format(date));
					mDialogAll.setTextViewContent(R.id.tishi, "距离"+key+"时间还有0天0小时0分钟");
				    mDialogAll.year.addScrollingListener(listener);
				    mDialogAll.month.addScrollingListener(listener);
				    mDialogAll.day.addScrollingListener(listener);
				    mDialogAll.hour.addScrollingListener(listener);
				    mDialogAll.minute.addScrollingListener(listener);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialogAll;
	}

	/**
	 * Reads back text written by DingZhiCreate: HH:mm:ss is placed on today's date, yyyy-MM-dd at
	 * midnight, anything else as yyyy-MM-dd HH:mm.
	 */
	private long parseShownTime(String text) throws ParseException {
		// No '-' means a time-only value. For example, "09:30:15" becomes "<today> 09:30:15",
		// which the minute format reads as 09:30 today, ignoring the seconds.
		if (text.indexOf('-') < 0) {
			return dateFormat.parse(dateFormat5.format(new Date()) + " " + text).getTime();
		}
		// A '-' with no ':' means date-only, so the result is midnight of that day.
		if (text.indexOf(':') < 0) {
			return dateFormat5.parse(text).getTime();
		}
		return dateFormat.parse(text).getTime();
	}

	/**
	 * Does nothing if no dialog has been built. Otherwise the construction context must be a
	 * BaseActivity, or the cast throws.
	 */
	public void show() {
		if (mDialogAll!=null) {
			mDialogAll.show(((BaseActivity)context).getSupportFragmentManager(), "all");
		}
	}

	/**
	 * Needs setActivity to have been called first, and silently does nothing otherwise.
	 */
	public void shownomal() {
		if (mDialogAll!=null&&activity!=null) {
			mDialogAll.show((activity).getSupportFragmentManager(), "all");
		}
	}

}
