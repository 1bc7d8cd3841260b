/*
 * Turns timestamps into short Chinese display labels, such as seconds or minutes ago, today's
 * time, yesterday, month-day or full date, returned as Spanned via Html.fromHtml. It is a lazily
 * created singleton that keeps its own SimpleDateFormat instances and format strings for all
 * callers. formatRelativeTime and toTimeSpanString test the elapsed time first, then fall through
 * to isSameDayAsNow, isYesterdayRange and isSameYearAsNow, which read the clock at each call. The
 * static day and year starts are fixed once at class load, and the static helpers build a new
 * format per call.
 */
package com.melverel.proxy.util;

import android.text.Html;
import android.text.Spanned;
import android.text.format.DateFormat;

import com.melverel.proxy.application.ProxyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    private static long todayStartMillis;

    private static long yesterdayStartMillis;

    private static long yearStartMillis;

    static {
        // Computed once when the class loads, so these values do not advance if the process
        // outlives the day.
        Calendar c = Calendar.getInstance();
        // HOUR 0 with AM_PM 0 means midnight on the 12-hour fields.
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.AM_PM, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        todayStartMillis = c.getTimeInMillis();

        // One day back from today's midnight gives yesterday's start.
        c.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayStartMillis = c.getTimeInMillis();

        // Month 0 and day 1 are applied to yesterday's date, so on 1 January this yields the start
        // of the previous year.
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.AM_PM, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        yearStartMillis = c.getTimeInMillis();

    }

    private final int ONE_HOUR_SECONDS = 3600;

    private final int ONE_MINUTE_SECONDS = 60;

    private final int TWO_HOURS_SECONDS = 7200;

    /**
     * 86,400 seconds; formatElapsedSeconds uses it for the day and week bands.
     */
    private final int ONE_DAY_SECONDS = 24 * 3600;

    private SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat(
            "yyyy年M月d日 HH:mm", Locale.CHINA);

    private SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
            "M月d日 HH:mm", Locale.CHINA);

    private SimpleDateFormat yesterdayTimeFormat = new SimpleDateFormat(
            "昨天 HH:mm", Locale.CHINA);

    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
            Locale.CHINA);

    public SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat(
            "MM-dd HH:mm", Locale.CHINA);

    public SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM-dd",
            Locale.CHINA);

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);

    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.CHINA);

    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);

    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日",
            Locale.CHINA);

    private SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);

    private SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
            "yyyy年MM月dd日", Locale.CHINA);

    private String grayColor = "#737373";

    /**
     * Leading spaces and the %1$ placeholders are part of the shown text; these strings go through
     * String.format and then Html.fromHtml.
     */
    public String secondsAgoFormat = " %1$d 秒前";

    public String halfMinuteAgo = " 半分钟前";

    public String withinMinute = " 1 分钟内";

    public String oneMinuteAgo = " 1 分钟前";

    public String minutesAgoFormat = " %1$d 分钟前";

    public String timeOnlyFormat = " %1$s";

    public String amFormat = "上午 %1$s";

    public String pmFormat = "下午 %1$s";

    /**
     * Chosen from the system 12/24-hour setting when the singleton is built; toTimeSpanString
     * rebuilds it on its morning branch.
     */
    private SimpleDateFormat hourFormat = is24HourFormat() ? new SimpleDateFormat(
            "HH:mm", Locale.CHINA) : new SimpleDateFormat("hh:mm", Locale.CHINA);

    public String todayFormat = " 今天 %1$s";

    public String oneHourAgo = " 1 小时前";

    public String hoursAgoFormat = " %1$d 小时前";

    public String oneDayAgo = " 1 天前";

    public String daysAgoFormat = " %1$d 天前";

    public String weeksAgoFormat = " %1$d 星期前";

    public String yesterdayFormat = " 昨天 %1$s";

    public String yesterday = " 昨天";

    public String threePartFormat = " %1$s %2$s %3$s";

    /**
     * Reads the user's 12/24-hour preference through the application instance on each call.
     */
    private boolean is24HourFormat() {
        return DateFormat.is24HourFormat(ProxyApplication.getInstance());
    }

    private TimeFormatter() {
    }

    public static TimeFormatter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * ensures it is created once across threads.
     */
    private static class InstanceHolder {
        static final TimeFormatter INSTANCE = new TimeFormatter();
    }

    public boolean isToday(long mills) {
        return isSameDayAsNow(mills);
    }

    public boolean isYesterday(long mills) {
        return isYesterdayRange(mills);
    }

    public boolean isThisYear(long mills) {
        return isSameYearAsNow(mills);
    }

    /**
     * Compares local year, month and day, so any time in today's calendar day, past or future,
     * matches.
     */
    public boolean isSameDayAsNow(final long mills) {
        Calendar now = Calendar.getInstance();
        int curYear = now.get(Calendar.YEAR);
        int curMonth = now.get(Calendar.MONTH);
        int curDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar check = Calendar.getInstance();
        check.setTimeInMillis(mills);
        int year = check.get(Calendar.YEAR);
        int month = check.get(Calendar.MONTH);
        int day = check.get(Calendar.DAY_OF_MONTH);
        return (year == curYear && month == curMonth && curDay == day);
    }

    /**
     * An inner, non-static class, so each range is tied to a TimeFormatter; it holds start and end
     * in epoch millis.
     */
    public class TimeRange {
        private long start;

        private long end;

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

    }

    /**
     * Two calendars give yesterday's 00:00:00.000 and 23:59:59.999 in the default zone.
     */
    public TimeRange getYesterdayRange() {
        // 获取昨日0点时间
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        long startTime = start.getTime().getTime();
        // 结束时间
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -1);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);
        long endTime = end.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setStart(startTime);
        range.setEnd(endTime);
        return range;
    }

    private boolean isYesterdayRange(long time) {
        TimeRange range = getYesterdayRange();
        // Both bounds are exclusive, so exactly yesterday 00:00:00.000 or 23:59:59.999 is not
        // counted as yesterday.
        return time > range.getStart() && time < range.getEnd();
    }

    public boolean isSameYearAsNow(long mills) {
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar check = Calendar.getInstance();
        check.setTimeInMillis(mills);
        int year = check.get(Calendar.YEAR);
        return year == curYear;
    }

    /**
     * Gaps of 1 to 59 s give seconds ago and 60 to 3599 s give minutes ago (125 s gives 2); zero,
     * future or longer gaps go to the calendar checks: today shows HH:mm, yesterday "昨天 HH:mm",
     * this year MM-dd HH:mm, otherwise yyyy-MM-dd HH:mm.
     */
    public Spanned formatRelativeTime(long timestamp) {
        int duration = (int) ((System.currentTimeMillis() - timestamp) / 1000);
        if (duration > 0 && duration < 60)
            return toHtmlSpanned(String.format(secondsAgoFormat, duration),
                    false);
        else if (duration >= 60 && duration < 3600)
            return toHtmlSpanned(String.format(minutesAgoFormat, duration / 60),
                    false);

        if (isSameDayAsNow(timestamp)) {
            return toHtmlSpanned(
                    String.format(timeOnlyFormat,
                            timeFormat.format(new Date(timestamp))), false);
        } else if (isYesterdayRange(timestamp)) {
            return toHtmlSpanned(yesterdayTimeFormat.format(new Date(timestamp)),
                    false);
        } else if (isSameYearAsNow(timestamp)) {
            return toHtmlSpanned(
                    shortDateTimeFormat.format(new Date(timestamp)), false);
        } else {
            return toHtmlSpanned(
                    dateTimeFormat.format(new Date(timestamp)), false);
        }
    }

    public Spanned toTimeSpanString(Date date) {
        // Defaults: date and time for other years, and the elapsed-time wording for gaps up to an
        // hour.
        return toTimeSpanString(date, false, true);
    }

    /**
     * Uses the absolute gap, so future times are treated like past ones. With needColor, gaps up
     * to 3600 s go to formatElapsedSeconds; otherwise calendar checks choose time of day,
     * yesterday, month-day-time or, for other years, date only (alwaysDate) or date and time. A
     * null date gives an empty Spanned.
     */
    public Spanned toTimeSpanString(Date date, boolean alwaysDate,
            boolean needColor) {
        Spanned result;
        if (date == null) {
            result = toHtmlSpanned("", false);
        } else {
            long millisecondForThat = date.getTime();
            long current = System.currentTimeMillis();
            long duration = Math.abs(current - millisecondForThat);
            PrettyLog.debug("toTimeSpanStringForRecentcontact current="
                    + System.currentTimeMillis() + " milliseconds=" + millisecondForThat
                    + " duration=" + duration);
            int secondsDuration = (int) (duration / 1000);
            if (secondsDuration <= 3600 && needColor) {
                result = formatElapsedSeconds(secondsDuration, true);
            } else {

                if (isToday(millisecondForThat)) {
                    // 24-hour users, or callers asking for color, get plain HH:mm; otherwise the
                    // time is prefixed with the morning or afternoon word.
                    if (is24HourFormat() || needColor) {
                        result = toHtmlSpanned(String.format(timeOnlyFormat,
                                timeFormat.format(date)), false);
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                            // hourFormat is rebuilt from the current setting only here; the
                            // afternoon branch uses whatever instance is already held.
                            hourFormat = is24HourFormat() ? new SimpleDateFormat(
                                    "HH:mm", Locale.CHINA)
                                    : new SimpleDateFormat("hh:mm", Locale.CHINA);
                            result = toHtmlSpanned(
                                    String.format(amFormat,
                                            hourFormat.format(date)), false);
                        } else {
                            result = toHtmlSpanned(
                                    String.format(pmFormat,
                                            hourFormat.format(date)), false);
                        }
                    }
                } else if (isYesterday(millisecondForThat)) {
                    if (is24HourFormat() || needColor) {
                        result = toHtmlSpanned(
                                String.format(yesterdayFormat,
                                        timeFormat.format(date)), false);
                    } else {
                        // The yesterday string has no placeholder, so the time argument does not
                        // appear and only " 昨天" is shown.
                        result = toHtmlSpanned(String.format(yesterday,
                                timeFormat.format(date)), false);
                    }
                } else if (isThisYear(millisecondForThat)) {
                    if (needColor) {
                        result = toHtmlSpanned(
                                shortDateTimeFormat.format(date), false);
                    } else {
                        result = toHtmlSpanned(
                                shortDateTimeFormat.format(date), false);
                    }
                } else {
                    if (alwaysDate) {
                        result = toHtmlSpanned(dateFormat.format(date), false);
                    } else {
                        result = toHtmlSpanned(dateTimeFormat.format(date),
                                false);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Bands: 0 counts as 1 second; under 60 s gives seconds; under an hour gives whole minutes
     * (125 gives 2); under a day gives whole hours (3600 gives 1); under two days always gives
     * " 1 天前"; under 14 days gives whole days (200000 gives 2); otherwise whole weeks (1728000,
     * i.e. 20 days, gives 2).
     */
    public Spanned formatElapsedSeconds(int duration, boolean needColor) {
        Spanned retValue = null;
        if (duration == 0) {
            duration = 1;
        }
        // Negative input is not clamped and lands in this band; e.g. -5 gives " -5 秒前".
        if (duration < 60) {
            String text = String.format(secondsAgoFormat, duration);
            retValue = toHtmlSpanned(text, needColor);
        } else if (duration < 60 * 60) {
            int minuteCount = duration / 60;
            if (duration > 0 && duration < 60) {
                String text = String.format(secondsAgoFormat, duration);
                retValue = toHtmlSpanned(text, false);
            } else {
                String text = String.format(minutesAgoFormat, minuteCount);
                retValue = toHtmlSpanned(text, true);
            }
        } else if (duration < ONE_DAY_SECONDS) {
            String text = String.format(hoursAgoFormat, duration / ONE_HOUR_SECONDS);
            retValue = toHtmlSpanned(text, false);
        } else if (duration < ONE_DAY_SECONDS * 2) {
            retValue = toHtmlSpanned(oneDayAgo, false);
        } else if (duration < (ONE_DAY_SECONDS * 14)) {
            int days = duration / ONE_DAY_SECONDS;
            String text = String.format(daysAgoFormat, days);
            retValue = toHtmlSpanned(text, false);
        } else {
            int weeks = duration / ONE_DAY_SECONDS / 7;
            String text = String.format(weeksAgoFormat, weeks);
            retValue = toHtmlSpanned(text, false);
        }
        return retValue;
    }

    private Spanned toHtmlSpanned(String text, boolean needColor) {
        // The text is parsed as HTML, so any markup or entities in a format string are
        // interpreted.
        return Html.fromHtml(text);
    }

    public static long parseDateTime(String dateTime) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Parsed in the default zone; ParseException is thrown when the start of the text does not
        // match yyyy-MM-dd HH:mm:ss.
        return formatter.parse(dateTime).getTime();
    }

    public static String formatChineseDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String ret = formatter.format(new Date(time));
        return ret;
    }

    public static String formatDateOrPlaceholder(long time) {
        // Zero is treated as no date and shown as "暂无"; any other value is formatted yyyy-MM-dd in
        // the default zone.
        if (time == 0) {
            return "暂无";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String ret = formatter.format(new Date(time));
        return ret;
    }

}
