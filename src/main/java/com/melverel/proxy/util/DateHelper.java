/*
 * Formats timestamps and computes the boundaries of today, this and last week, and this and last
 * month, plus relative day labels. The boundary methods start from getStartOfTodayCalendar or
 * getEndOfTodayCalendar, which pin the time to 00:00:00.000 or 23:59:59.999 with Sunday as the
 * first weekday, then shift the day or month fields. The shared dateTimeFormat is only touched
 * inside a synchronized method; the other format calls build a new format each time.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.melverel.proxy.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateHelper {
    /**
     * SimpleDateFormat holds mutable state, so this shared instance is used only inside the
     * synchronized formatDateTime.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    /**
     * Each thread lazily gets its own SimpleDateFormat, since one instance must not be shared
     * across threads unguarded.
     */
    private static final ThreadLocal<SimpleDateFormat> threadDateTimeSecondsFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> threadDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> threadMonthDayFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("MM-dd");
        }
    };


    /**
     * 精确到秒
     */
    public static String formatCurrentTimestamp() {
        Date date = new Date();
        // A fresh format per call yields 15 characters, digits plus one underscore.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(date);
    }

    public static CharSequence getRelativeTimeText(long millis) {
        long now = System.currentTimeMillis();
        // Day numbers divide epoch millis by 86,400,000 with no zone offset, so the day boundary
        // is midnight UTC, unlike getDayLabel; e.g. 90,000,000 ms is day 1.
        long startMillisDay = millis / (24 * 60 * 60 * 1000);
        long currentMillsDay = now / (24 * 60 * 60 * 1000);
        long duration = Math.abs(now - millis);
        CharSequence timestamp;
        if (duration < 1 * 1000) {
            timestamp = "刚刚";
        } else if (startMillisDay == currentMillsDay && duration > 1 * 1000) {
            // The one-second minimum resolution lets the span be expressed down to seconds.
            timestamp = DateUtils.getRelativeTimeSpanString(millis, now, 1 * 1000,
                                                            DateUtils.FORMAT_NUMERIC_DATE
                                                                    | DateUtils.FORMAT_SHOW_DATE
                                                                    | DateUtils.FORMAT_SHOW_YEAR);
        } else {
            Date date = new Date(millis);
            // Other days show only the time of day, without the date.
            timestamp = DateFormatter.format2(date, "HH:mm:ss");
        }
        return timestamp;
    }

    /**
     * synchronized guards the shared dateTimeFormat across threads.
     */
    public static synchronized String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    /**
     * Compares days in the default time zone. Gaps of 0, 1 and 2 days map to string resources. Any other
     * gap returns day unchanged, including a future date with a negative gap.
     */
    public static String getDayLabel(Context context, long date, String day) {
        long now = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault();
        // Adding the zone offset before dividing makes day numbers follow local midnight; e.g.
        // with a +8h offset, 20:00 UTC counts as 04:00 of the next local day.
        long startDay = (date + zone.getOffset(date)) / (24 * 60 * 60 * 1000);
        long today = (now + zone.getOffset(now)) / (24 * 60 * 60 * 1000);
        long interval = today - startDay;
        if (interval == 0) {
            day = context.getString(R.string.today);
        } else if (interval == 1) {
            day = context.getString(R.string.yestoday);
        } else if (interval == 2) {
            day = context.getString(R.string.byesterday);
        }
        return day;
    }

    /**
     * 获得本周第一天,基于周日开始的。
     */
    public static Date getWeekStart() {
        return getWeekDate(0, true);
    }

    /**
     * 获得本周最后一天,基于周日开始的。
     */
    public static Date getWeekEnd() {
        return getWeekDate(6, false);
    }

    public static Date getLastWeekStart() {
        return getWeekStartDate(true);
    }

    public static Date getLastWeekEnd() {
        return getWeekEndDate(false);
    }

    /**
     * 获得本月第一天
     */
    public static Date getMonthStart() {
        return getMonthDate(0, 1, true);
    }

    /**
     * 获得本月最后一天
     */
    public static Date getMonthEnd() {
        return getMonthDate(1, 0, false);
    }

    /**
     * 获得上个月第一天
     */
    public static Date getLastMonthStart() {
        return getMonthDate(-1, 1, true);
    }

    /**
     * 获得上个月最后一天
     */
    public static Date getLastMonthEnd() {
        return getMonthDate(0, 0, false);
    }

    /**
     * 
     * @param dayOfWeekAdd 基于周日偏移量
     */
    public static Date getWeekDate(int dayOfWeekAdd, final boolean isFirst) {
        Calendar c = isFirst ? getStartOfTodayCalendar() : getEndOfTodayCalendar();
        // With Sunday as first weekday, offset 0 gives this week's Sunday and 6 its Saturday,
        // keeping the calendar's start or end time of day.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + dayOfWeekAdd);
        return c.getTime();
    }

    /**
     * 获取上周第一天
     */
    public static Date getWeekStartDate(final boolean isFirst) {
        Calendar c = isFirst ? getStartOfTodayCalendar() : getEndOfTodayCalendar();
        // Moves back by the weekday number plus 6 days, landing on last week's Sunday; e.g.
        // Wednesday (DAY_OF_WEEK 4) moves back 10 days, Sunday (1) back 7.
        c.add(Calendar.DAY_OF_MONTH, -c.get(Calendar.DAY_OF_WEEK) - 6);
        return c.getTime();
    }

    /**
     * 获取上周最后一天
     */
    public static Date getWeekEndDate(final boolean isLast) {
        // True picks the start-of-day calendar; getLastWeekEnd passes false to get 23:59:59.999.
        Calendar c = isLast ? getStartOfTodayCalendar() : getEndOfTodayCalendar();
        // The offset 7 - (weekday - 1) - 8 equals minus the weekday, landing on last Saturday;
        // e.g. Wednesday (4) moves back 4 days.
        c.add(Calendar.DAY_OF_MONTH, (7 - (c.get(Calendar.DAY_OF_WEEK) - 1) - 8));
        return c.getTime();
    }

    public static Date getMonthDate(int monthAdd, int day, final boolean isFirst) {
        // 在当前时间月份中递增
        Calendar c = isFirst ? getStartOfTodayCalendar() : getEndOfTodayCalendar();
        // add clamps the day, so from the 31st, adding one month lands on the last day of a
        // shorter month instead of overflowing.
        c.add(Calendar.MONTH, monthAdd);
        // Day 0 is resolved leniently to the last day of the previous month; e.g. getMonthEnd adds
        // 1 month then sets day 0, giving the last day of the current month.
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    public static String formatDate(long timestamp, String format) {
        String s = "";
        // Timestamp 0 gives an empty string; a null or empty pattern falls back to a Chinese
        // year-month-day format.
        if (timestamp != 0) {
            if (null == format || format.isEmpty()) {
                format = "yyyy年MM月dd日";
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            s = simpleDateFormat.format(new Date(timestamp));
        }
        return s;
    }

    /**
     * 获取今天起始时刻
     */
    public static Calendar getStartOfTodayCalendar() {
        GregorianCalendar calendar = new GregorianCalendar();
        // The Sunday first weekday set here is what getWeekDate's offsets are counted from.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 获取今天终止时刻
     */
    public static Calendar getEndOfTodayCalendar() {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    public static Date getTodayStart() {
        // Same 00:00:00.000 of the current local day as getStartOfTodayCalendar, returned as a
        // Date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getTodayEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

}
