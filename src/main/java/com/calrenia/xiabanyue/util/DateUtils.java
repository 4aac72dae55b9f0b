/*
 * Parses yyyy-MM-dd HH:mm:ss strings and formats timestamps, including short Chinese relative
 * labels. Each call builds its own SimpleDateFormat or Calendar, so no formatter is shared.
 * Failure handling differs per method: a parse error gives null, 0 or the current time, and a null
 * date gives an empty string or null, as noted below.
 */
package com.calrenia.xiabanyue.util;

import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的字符串
     */
    public static Date parseDate(String date) {
        // Returns null when the text doesn't match the pattern, after printing the stack trace.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date _date = null;
        try {
            _date = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return _date;
    }

    public static long parseToMillis(String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date _date = sdf.parse(datetime);
            return _date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0, the epoch, marks an unparseable string, so callers can't tell it apart from a real
        // epoch time.
        return 0;
    }

    public static Calendar getCalendar(long millis) {
        Calendar _calendar = Calendar.getInstance();
        _calendar.setTimeInMillis(millis);

        return _calendar;
    }

    public static String formatDate(Date date, String format) {
        // A null date yields an empty string, whereas the Calendar overload below yields null.
        String result = "";
        if (date != null)
            result = new SimpleDateFormat(format).format(date);
        return result;
    }

    public static String formatDate(Calendar calendar, String format) {
        String result = null;
        try {
            if (calendar != null)
                result = formatDate(calendar.getTime(), format);
        } catch (Exception ex) {
        }
        return result;
    }

    public static String formatMillis(long datetimeMillis, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetimeMillis);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(calendar.getTime());
    }

    public static String formatDayOrDate(long time) {
        Calendar currentCalendar = Calendar.getInstance();
        Calendar targetCalendar = getCalendar(time);

        int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int targetDayOfYear = targetCalendar.get(Calendar.DAY_OF_YEAR);
        boolean sameYear = currentCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR);
        String result;
        Date targetDate = new Date(time);
        // Today (same year and day of year) shows only HH:mm. Any other day, yesterday included,
        // shows yyyy-MM-dd.
        if (sameYear && currentDayOfYear == targetDayOfYear) {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            result = formatter.format(targetDate);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            result = formatter.format(targetDate);
        }

        return result;
    }
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date falls back to the current time instead of failing.
        if (date != null)
            calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        // Calendar.MONTH is zero-based, so January returns 0.
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null)
            calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static Calendar parseDateTime(String datetimeString) {
        Calendar _calendar;
        SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date _date = _dateFormat.parse(datetimeString);
            _calendar = Calendar.getInstance();
            _calendar.setTime(_date);
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns the current time, so bad input looks like now.
            _calendar = Calendar.getInstance();
        }

        return _calendar;
    }

    /**
     * 返回时间远近
     */
    public static String formatTimeAgo(long millis) {
        String timeStr;
        // Elapsed whole seconds. A future time gives a negative value and lands in the first
        // branch. 150 s gives 2分钟前 and 7300 s gives 2小时前. 30 hours gives 昨天 plus the clock time,
        // because "yesterday" here means 24 to 48 elapsed hours, not the previous calendar day.
        long duration = (System.currentTimeMillis() - millis) / 1000;

        if (duration < 60) {    // 1分钟前
            timeStr = "1分钟前";
        }else if(duration >= 60 && duration < 3600){ // 一小时内
            timeStr = duration / 60 + "分钟前";
        }else if(duration >= 3600 && duration < 3600 * 24){ // 24小时内
            timeStr = duration / 60 / 60 + "小时前";
        }else if(duration >= 3600 * 24 && duration < 3600 * 24 * 2){ // 昨天
            timeStr = "昨天 " + formatMillis(millis, "HH:mm");
        }else if(duration >= 3600 * 24 * 2 && duration < 3600 * 24 * 365){ // 一年内
            timeStr = formatMillis(millis, "MM月dd日 HH:mm");
        }else{ // 超过一年
            timeStr = formatMillis(millis, "yyyy年MM月dd日 HH:mm");
        }
        LogUtils.d("duration:" + duration + ", time:" + timeStr);

        return timeStr;
    }

    public static String formatTimeAgoWithMonths(long millis) {
        // Like formatTimeAgo, but days and months come from truncating division, with a month
        // taken as 30 days. 29 days gives 29天前 and 45 days (3,888,000 s) gives 1月前. From 365 days
        // on, the full date is shown.
        long duration = (System.currentTimeMillis() - millis) / 1000;
        String timeStr;

        if (duration < 60) {    // 1分钟前
            timeStr = "1分钟前";
        }else if(duration >= 60 && duration < 3600){ // 一小时内
            timeStr = duration / 60 + "分钟前";
        }else if(duration >= 3600 && duration < 3600 * 24){ // 24小时内
            timeStr = duration / 60 / 60 + "小时前";
        }else if(duration >= 3600 * 24 && duration < 3600 * 24 * 30){ // 三十天内
            timeStr = duration / 60 / 60 / 24 + "天前";
        }else if(duration >= 3600 * 24 * 30 && duration < 3600 * 24 * 365){ // 超过三十天小于一年
            timeStr = duration / 60 / 60 / 24 / 30 + "月前";
        }else{ // 超过一年
            timeStr = formatMillis(millis, "yyyy年MM月dd日 HH:mm");
        }
        LogUtils.d("duration:" + duration + ", time:" + timeStr);

        return timeStr;
    }
}
