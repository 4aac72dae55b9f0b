/*
 * Converts between date strings, millisecond timestamps, Date and Calendar, and turns a
 * "yyyy-MM-dd HH:mm:ss" string into a short label relative to the current time. describeTime calls
 * STToC, which calls STToD, and the result is formatted through LToST. Parse failures print a
 * stack trace instead of throwing.
 */
package com.calrenia.xiabanyue.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/**
	 * Reads only the yyyy-MM-dd date part and returns null when the text cannot be parsed.
	 */
	public static Date parseToDate(String str) {
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * A null date leaves the Calendar at the current time, so getYear(null) returns this year.
	 */
	public static int getYear(Date date) {
		Calendar ca = Calendar.getInstance();
		if (date != null) {
			ca.setTime(date);
		}
		int year = ca.get(Calendar.YEAR);
		return year;
	}

	public static int getMonth(Date date) {
		Calendar ca = Calendar.getInstance();
		if (date != null) {
			ca.setTime(date);
		}
		// Calendar months are zero-based, so January returns 0.
		int month = ca.get(Calendar.MONTH);
		return month;
	}

	public static int getDay(Date date) {
		Calendar ca = Calendar.getInstance();
		if (date != null) {
			ca.setTime(date);
		}
		int day = ca.get(Calendar.DATE);
		return day;
	}
	
	public static String LToST(long l, String formate) {
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		Date dt = new Date(l);
		String sDateTime = sdf.format(dt);
		return sDateTime;
	}

	public static Date STToD(String st, String formate) {
		SimpleDateFormat sdf = new SimpleDateFormat(formate);
		Date date = null;
		try {
			date = sdf.parse(st);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * If the text does not parse, STToD returns null and setTime throws on it. The catch then
	 * keeps the Calendar already created, so the result holds the current time rather than null.
	 */
	public static Calendar STToC(String time) {
		Calendar calendar = null;
		String format = "yyyy-MM-dd HH:mm:ss";
		try {
			Date date = STToD(time, format);
			calendar = Calendar.getInstance();
			calendar.setTime(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar;
	}
	
	// 将时间字符串描述为相对当前时间的文字
	public static String describeTime(String timeStr) {
		String s = "";

		// Null or empty input returns an empty string without attempting to parse.
		if (TextUtils.isEmpty(timeStr)) return s;

		Calendar curC = Calendar.getInstance();
		long curTime = curC.getTimeInMillis();

		Calendar setC = STToC(timeStr);
		long setTime = setC.getTimeInMillis();

		int hour = curC.get(Calendar.HOUR_OF_DAY);
		int min = curC.get(Calendar.MINUTE);
		int sec = curC.get(Calendar.SECOND);
		// Milliseconds elapsed since local midnight: at 09:30:15 this is (9*3600 + 30*60 +
		// 15)*1000 = 34215000, which fits easily in an int.
		long today = (hour * 60 * 60 + min * 60 + sec) * 1000;
		long oneDay = 86400000;

		// The gap is absolute, so in the first two branches a future time is treated the same as a
		// past time.
		long gapT = Math.abs(curTime - setTime);

		int curDay = curC.get(Calendar.DAY_OF_MONTH);
		int curMonth = curC.get(Calendar.MONTH);

		int setDay = setC.get(Calendar.DAY_OF_MONTH);
		int setMonth = setC.get(Calendar.MONTH);

		// Relative wording is used only within the current month and year; any other time becomes
		// month+1 followed by 月, the day and 日.
		if (setMonth == curMonth && setC.get(Calendar.YEAR) == curC.get(Calendar.YEAR)) {
			int week = curC.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK counts Sunday as 1. On a Wednesday (4), for example, this is the current
			// instant minus 3 days, keeping the current time of day.
			long weekStartDay = curTime - ((week - 1) * oneDay);

			// At 09:30, a message at 08:00 (gap 1.5h, not over 9.5h) shows as HH:mm, and one at
			// 23:00 the day before (gap 10.5h, under 33.5h) shows as 昨天.
			if (gapT <= today) { // 今天的消息
				s = LToST(setTime, "HH:mm");
			} else if (gapT < (today + oneDay)) { // 昨天的消息
				s = "昨天";
			} else if (setTime >= weekStartDay && setTime <= curTime) { // 本周的消息
				// DAY_OF_WEEK runs from 1 to 7, so the index falls in 0 to 6, with Sunday at index
				// 0 of weekDay.
				int setWeek = setC.get(Calendar.DAY_OF_WEEK) - 1;
				setWeek = setWeek < 0 ? 0 : setWeek;
				String[] weekDay = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
				s = weekDay[setWeek];
			} else { // 本月的消息
				if (setTime > curTime) {
					s = (setMonth + 1) + "月" + setDay + "日";
				} else {
					// Counts days by the day of the month only; for example, the 3rd seen on the
					// 20th gives 17天前.
					s = Math.abs(curDay - setDay) + "天前";
				}
			}
		} else { // 其他月的消息
			s = (setMonth + 1) + "月" + setDay + "日";
		}

		return s;
	}
}
