package com.belvovia.taxi.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Common checks and conversions of the taxi screens: empty text, phone numbers, money and
 * distance text, dates, and the distance between two points.
 */
public class CommMethod implements Constant {

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * True for null, blank text and the text "null" that the server sends for a missing value.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isValidatePhoneNum(String phoneNum) {
		return phoneNum != null && phoneNum.trim().matches("1\\d{10}");
	}

	/**
	 * value in the DecimalFormat pattern given, or with two decimals ("0.00") when pattern is
	 * empty.
	 */
	public static String convertMoneyString(double value, String pattern) {
		DecimalFormat format = new DecimalFormat(isEmpty(pattern) ? "0.00" : pattern);
		return format.format(value);
	}

	/**
	 * The date in str read with pattern, or null when it does not match.
	 */
	public static Date convertStrToDate(String str, String pattern) {
		if (isEmpty(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * A booking time as the user reads it: "今天 14:30", "明天 14:30", "后天 14:30", or
	 * "05月20日 14:30" for other days.
	 */
	public static String getDateStr(Date date) {
		if (date == null) {
			return "";
		}
		Calendar today = Calendar.getInstance();
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		String time = formatDate(date, "HH:mm");
		int days = daysBetween(today, day);
		if (days == 0) {
			return "今天 " + time;
		} else if (days == 1) {
			return "明天 " + time;
		} else if (days == 2) {
			return "后天 " + time;
		}
		return formatDate(date, "MM月dd日 HH:mm");
	}

	private static int daysBetween(Calendar from, Calendar to) {
		Calendar a = (Calendar) from.clone();
		Calendar b = (Calendar) to.clone();
		for (Calendar c : new Calendar[]{a, b}) {
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}
		return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24.0 * 3600 * 1000));
	}

	/**
	 * Distance in metres between two points given in degrees, on a sphere of the earth's
	 * radius.
	 */
	public static double getShortDistance(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
