/*
 * Keeps the month, the marked days and the price maps in fields. The setters only store them;
 * setTheDay or refresh rebuilds every view from scratch through build, so prices and rented days
 * must be set before those calls to show. Days travel as zero-padded yyyy-MM-dd strings, which
 * sort in date order, so plain string comparison decides past days, the range between and the map
 * lookups.
 */
package com.veltetia.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvovia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar of a rental: the month of the day given to setTheDay, a row of weekdays and one
 * cell per day. A cell shows the day (tv_calendar_day) and under it (tv_calendar) "已租" when the
 * day is rented, else the night's price: the day's own price, else the month's price, else the
 * base price. The check-in and check-out days and the days between are marked. Days before today
 * are grey. A tap on a day tells the OnDaySelectListener the cell and the day as "yyyy-MM-dd";
 * the screen decides what the tap means and calls refresh.
 */
public class MyCalendar extends LinearLayout {
    /**
     * Starts on Sunday to match lead, which counts from Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int PAST_COLOR = 0xFFCCCCCC;
    private static final int PRICE_COLOR = 0xFF999999;
    private static final int CHOSEN_COLOR = 0xFFFD8238;
    private static final int RANGE_COLOR = 0xFFFFE5D6;

    /**
     * Every map key and inDay/outDay must use this same format, or the lookups and comparisons
     * miss.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Defaults to now, so a refresh before setTheDay shows the current month.
     */
    private Date theDay = new Date();
    /**
     * An empty string marks no day; the range shading needs both inDay and outDay non-empty.
     */
    private String inDay = "";
    private String outDay = "";
    /**
     * Values may be of any type: cells read them through String.valueOf.
     */
    private Map<String, ?> rentMap;
    private Map<String, ?> isRent;
    private Map<String, ?> monthPrice;
    private String payMoney;
    private OnDaySelectListener onDaySelectListener;

    public MyCalendar(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public interface OnDaySelectListener {
        void onDaySelectListener(View view, String day);
    }

    public void setOnDaySelectListener(OnDaySelectListener onDaySelectListener) {
        this.onDaySelectListener = onDaySelectListener;
    }

    /**
     * Shows the month of this day.
     */
    public void setTheDay(Date date) {
        // A null date keeps the month already shown, but the grid is still rebuilt.
        if (date != null) {
            theDay = date;
        }
        build();
    }

    public void setInDay(String inDay) {
        // Null becomes an empty string so the equals and isEmpty checks in newDayCell never meet
        // null.
        this.inDay = inDay == null ? "" : inDay;
    }

    public void setOutDay(String outDay) {
        this.outDay = outDay == null ? "" : outDay;
    }

    /**
     * Marks a new check-in and check-out ("" for none) and redraws the month.
     */
    public void refresh(String inDay, String outDay) {
        setInDay(inDay);
        setOutDay(outDay);
        build();
    }

    /** Price per night by day, keyed "yyyy-MM-dd". */
    public void setRentMap(Map<String, ?> rentMap) {
        // Only stored: cells show new values at the next setTheDay or refresh.
        this.rentMap = rentMap;
    }

    /** The rented days, keyed "yyyy-MM-dd". */
    public void setIsRent(Map<String, ?> isRent) {
        this.isRent = isRent;
    }

    /** Base price per night. */
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /** Price per night by month, keyed by the month without a leading zero ("7"). */
    public void setMonthPrice(Map<String, ?> monthPrice) {
        this.monthPrice = monthPrice;
    }

    private void build() {
        // Drops the previous title, weekday row and day cells with their click handlers before
        // drawing anew.
        removeAllViews();
        Context context = getContext();
        float density = getResources().getDisplayMetrics().density;
        Calendar month = Calendar.getInstance();
        month.setTime(theDay);
        // Moving to the first makes DAY_OF_WEEK give the weekday the month starts on.
        month.set(Calendar.DAY_OF_MONTH, 1);

        TextView title = new TextView(context);
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        title.setTextColor(TEXT_COLOR);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout week = newRow(context);
        for (String w : WEEK) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(PRICE_COLOR);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            week.addView(tv, new LayoutParams(0, (int) (30 * density), 1));
        }
        addView(week);

        String today = dayFormat.format(new Date());
        // Blank cells before day 1: a month starting on Wednesday has DAY_OF_WEEK 4, so lead is 4
        // - 1 = 3.
        int lead = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Rounds up to whole weeks: lead 3 and 31 days give (3 + 31 + 6) / 7 = 5 rows, 35 cells.
        int cells = ((lead + daysInMonth + 6) / 7) * 7;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = newRow(context);
                addView(row);
            }
            // With lead 3, cell 3 is day 1; cells outside the month get an empty view of the same
            // weight and height so the columns stay aligned.
            int dayOfMonth = i - lead + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                row.addView(new View(context), new LayoutParams(0, (int) (50 * density), 1));
                continue;
            }
            // The day stays inside the month, so the calendar's month and the title already drawn
            // stay right.
            month.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            final String day = dayFormat.format(month.getTime());
            // Calendar.MONTH counts from 0, hence + 1; a day counts as past only when it sorts
            // before today, so today itself is not grey.
            row.addView(newDayCell(context, day, dayOfMonth, month.get(Calendar.MONTH) + 1,
                    day.compareTo(today) < 0), new LayoutParams(0, (int) (50 * density), 1));
        }
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View newDayCell(Context context, final String day, int dayOfMonth, int monthNumber, boolean past) {
        final LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);

        TextView dayView = new TextView(context);
        dayView.setId(R.id.tv_calendar_day);
        dayView.setText(String.valueOf(dayOfMonth));
        dayView.setGravity(Gravity.CENTER);
        dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.addView(dayView);

        TextView note = new TextView(context);
        note.setId(R.id.tv_calendar);
        note.setGravity(Gravity.CENTER);
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        cell.addView(note);

        // Rented when the day has a value that is neither Boolean.FALSE nor text reading "false":
        // true, "1" or "yes" all count.
        boolean rented = isRent != null && isRent.get(day) != null
                && !Boolean.FALSE.equals(isRent.get(day)) && !"false".equals(String.valueOf(isRent.get(day)));
        boolean isIn = day.equals(inDay);
        boolean isOut = day.equals(outDay);
        // Strictly between, so the two end days are left to isIn and isOut; with outDay before
        // inDay no day qualifies.
        boolean between = !TextUtils.isEmpty(inDay) && !TextUtils.isEmpty(outDay)
                && day.compareTo(inDay) > 0 && day.compareTo(outDay) < 0;

        // The check-in or check-out marking wins over rented and past: such a day shows 入住 or 离开
        // instead.
        if (isIn || isOut) {
            cell.setBackgroundColor(CHOSEN_COLOR);
            dayView.setTextColor(Color.WHITE);
            note.setTextColor(Color.WHITE);
            note.setText(isIn ? "入住" : "离开");
        } else {
            if (between) {
                cell.setBackgroundColor(RANGE_COLOR);
            }
            dayView.setTextColor(past ? PAST_COLOR : TEXT_COLOR);
            note.setTextColor(past ? PAST_COLOR : PRICE_COLOR);
            // Rented days show 已租 even when past; other past days get no note at all.
            if (rented) {
                note.setText("已租");
            } else if (!past) {
                String price = priceOf(day, monthNumber);
                // An empty or null price leaves the note blank rather than a lone ¥.
                note.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
            }
        }
        // Every day cell, past or rented too, reports its tap; the listener decides whether it
        // counts.
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDaySelectListener != null) {
                    onDaySelectListener.onDaySelectListener(cell, day);
                }
            }
        });
        return cell;
    }

    /**
     * Falls back from the day's price to the month's to payMoney: for a July day absent from
     * rentMap and monthPrice {"7": 300}, it returns "300"; with neither, payMoney, which may be
     * null.
     */
    private String priceOf(String day, int monthNumber) {
        if (rentMap != null && rentMap.get(day) != null) {
            return String.valueOf(rentMap.get(day));
        }
        if (monthPrice != null && monthPrice.get(String.valueOf(monthNumber)) != null) {
            return String.valueOf(monthPrice.get(String.valueOf(monthNumber)));
        }
        return payMoney;
    }
}
