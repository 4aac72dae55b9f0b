/*
 * Date arithmetic and formatting with caller-supplied patterns, plus a Chinese relative-time label
 * for yyyy-MM-dd HH:mm:ss strings. Nothing is shared between calls.
 */
package com.calrenia.xiabanyue.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static Date addMinutes(Date time, int minutes) {
        if (time != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            calendar.add(Calendar.MINUTE, minutes);
            return calendar.getTime();
        }
        // A null time returns null instead of throwing.
        return null;
    }

    public static Date parseDate(String dateString, String dateFormatString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatString);
        Date date = null;
        try {
            // A parse failure is swallowed silently and leaves null.
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String formatDate(Date date, String formatString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
        return dateFormat.format(date);
    }

    public static long getMinutesBetween(Date time1, Date time2) {
        long timeResult = 0;
        if (time1 != null && time2 != null) {
            // When time2 is earlier, it is treated as the same clock time on the next day. With
            // both on one date, 23:30 to 00:15 gives 45, not -1395. Either argument null gives 0,
            // and the result is truncated to whole minutes.
            if (time2.getTime() >= time1.getTime()) {
                timeResult = time2.getTime() - time1.getTime();
            } else if (time2.getTime() < time1.getTime()) {
                timeResult = (time2.getTime() + (24 * 60 * 60 * 1000)) - time1.getTime();
            }
            return Math.abs(timeResult) / 60 / 1000;
        }
        return timeResult;
    }

    public static String getRelativeTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }

        Date curDate = new Date(System.currentTimeMillis());
        long msPassed = curDate.getTime() - date.getTime();
        long minutesPassed = msPassed / (60 * 1000);
        // Under a minute, or a future time, shows as 1分钟前.
        if (minutesPassed < 1)
            minutesPassed = 1;

        // 90 minutes gives 1小时前 and 50 hours gives 2天前. A week or more matches no branch, so the
        // original string comes back unchanged, just as when parsing fails.
        if (minutesPassed < 60) {
            time = minutesPassed + "分钟前";
        } else {
            long hoursPassed = minutesPassed / 60;
            if (hoursPassed < 24) {
                time = hoursPassed + "小时前";
            } else if (hoursPassed >= 24 && hoursPassed < 48) {
                time = "昨天";
            } else if (hoursPassed >= 48 && hoursPassed < 24 * 7) {
                time = (hoursPassed / 24) + "天前";
            }
        }
        return time;
    }
}
