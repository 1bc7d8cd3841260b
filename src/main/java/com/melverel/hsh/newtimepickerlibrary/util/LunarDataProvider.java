package com.melverel.hsh.newtimepickerlibrary.util;

import android.content.Context;

import com.melverel.hsh.newtimepickerlibrary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Lists and labels for the date pickers. Year indexes count from 1931 (index 0). A lunar month
 * list holds the twelve months with the leap month, if any, right after its ordinary month, so a
 * month picker index is not the month number in years with a leap month.
 *
 * The day lists of getSolarDays(year, month, context) and getLunarDays(year, month, context) span
 * three solar months: the whole previous month, the given month and the whole next month. A
 * picker position is 1-based in getMonthOffset and getDayOfMonth.
 */
public class LunarDataProvider {

    private static final LunarDataProvider INSTANCE = new LunarDataProvider();

    private static final int FIRST_YEAR = 1931;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * Element 0 is the number of previous-month days before day 1 in the last built three-month
     * day list.
     */
    public static final List<Integer> lastMonthDays = new ArrayList<>(Arrays.asList(0));

    /**
     * Days of the middle month of the last built three-month day list.
     */
    private static int currentMonthDays;

    public static LunarDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Month names of the lunar year at yearIndex, e.g. 2023: 正月, 二月, 闰二月, 三月, ... 腊月.
     * Only a leap month's name is longer than two characters.
     */
    public List<String> getLunarMonths(int yearIndex) {
        int year = FIRST_YEAR + yearIndex;
        int leap = LunarCalendar.leapMonth(year);
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(MONTH_NAMES[month - 1]);
            if (month == leap) {
                months.add("闰" + MONTH_NAMES[month - 1]);
            }
        }
        return months;
    }

    /**
     * Leap month (1-12) of the lunar year at yearIndex, 0 when it has none.
     */
    public int getLeapMonth(int yearIndex) {
        return LunarCalendar.leapMonth(FIRST_YEAR + yearIndex);
    }

    /**
     * True when the year's leap month comes before the zero-based month, so that the month sits one
     * entry later in the month list than its number suggests.
     */
    public boolean isAfterLeapMonth(int yearIndex, int month) {
        int leap = getLeapMonth(yearIndex);
        return leap > 0 && month >= leap;
    }

    /**
     * Same as isAfterLeapMonth: the month list index of the zero-based month moves up by one.
     */
    public boolean isLeapMonth(int yearIndex, int month) {
        return isAfterLeapMonth(yearIndex, month);
    }

    /**
     * Day names (初一 ...) of the month at monthIndex in the year's month list. The index alone
     * tells a leap month apart, so isLeap only repeats it.
     */
    public List<String> getLunarDays(int yearIndex, int monthIndex, boolean isLeap) {
        return monthDayNames(yearIndex, monthIndex, "");
    }

    /**
     * Like getLunarDays, with the month name before each day, e.g. 闰二月初一.
     */
    public List<String> getLunarMonthDays(int yearIndex, int monthIndex, boolean isLeap) {
        List<String> months = getLunarMonths(yearIndex);
        return monthDayNames(yearIndex, monthIndex, months.get(Math.min(monthIndex, months.size() - 1)));
    }

    private List<String> monthDayNames(int yearIndex, int monthIndex, String prefix) {
        int year = FIRST_YEAR + yearIndex;
        int leap = LunarCalendar.leapMonth(year);
        monthIndex = Math.min(monthIndex, leap > 0 ? 12 : 11);
        int days;
        if (leap > 0 && monthIndex == leap) {
            days = LunarCalendar.leapMonthDays(year);
        } else {
            days = LunarCalendar.monthDays(year, leap > 0 && monthIndex > leap ? monthIndex : monthIndex + 1);
        }
        List<String> names = new ArrayList<>();
        for (int day = 0; day < days; day++) {
            names.add(prefix + DAY_NAMES[day]);
        }
        return names;
    }

    /**
     * Days "01" to "31" of a solar month (1-12).
     */
    public static List<String> getSolarDays(int year, int month) {
        List<String> days = new ArrayList<>();
        for (int day = 1; day <= daysOfMonth(year, month); day++) {
            days.add(String.format("%02d", day));
        }
        return days;
    }

    /**
     * Labels such as "3月5日" (month and day strings from the resources) for every day of the
     * previous, the given and the next month.
     */
    public static List<String> getSolarDays(int year, int month, Context context) {
        List<String> days = new ArrayList<>();
        for (int[] date : threeMonths(year, month)) {
            days.add(date[1] + context.getString(R.string.month) + date[2] + context.getString(R.string.day));
        }
        return days;
    }

    /**
     * Lunar labels such as "闰二月初一" for the same days, and in the same positions, as
     * getSolarDays(year, month, context).
     */
    public static List<String> getLunarDays(int year, int month, Context context) {
        List<String> days = new ArrayList<>();
        for (int[] date : threeMonths(year, month)) {
            int[] lunar = LunarCalendar.solarToLunar(date[2], date[1], date[0]);
            days.add((lunar[3] > 0 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + DAY_NAMES[lunar[0] - 1]);
        }
        return days;
    }

    /**
     * {year, month, day} of every day of the previous, the given and the next month; records the
     * previous month's length in lastMonthDays and the given month's length.
     */
    private static List<int[]> threeMonths(int year, int month) {
        List<int[]> dates = new ArrayList<>();
        for (int step = -1; step <= 1; step++) {
            int m = month + step;
            int y = m < 1 ? year - 1 : m > 12 ? year + 1 : year;
            m = (m + 11) % 12 + 1;
            for (int day = 1; day <= daysOfMonth(y, m); day++) {
                dates.add(new int[]{y, m, day});
            }
            if (step == -1) {
                lastMonthDays.set(0, daysOfMonth(y, m));
            } else if (step == 0) {
                currentMonthDays = daysOfMonth(y, m);
            }
        }
        return dates;
    }

    private static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * -1 when the 1-based position of the last three-month list is in the previous month, 1 when
     * it is in the next month, 0 otherwise.
     */
    public static int getMonthOffset(int position) {
        if (position <= lastMonthDays.get(0)) {
            return -1;
        }
        return position > lastMonthDays.get(0) + currentMonthDays ? 1 : 0;
    }

    /**
     * Day of the middle month at a 1-based position of the last three-month list.
     */
    public static int getDayOfMonth(int position) {
        return position - lastMonthDays.get(0);
    }

    /**
     * Weekday name, in the context's language, of time = {year, month (1-12), day, ...}.
     */
    public static String getDateLabel(int[] time, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time[0], time[1] - 1, time[2]);
        return new SimpleDateFormat("EEEE", context.getResources().getConfiguration().locale).format(calendar.getTime());
    }

    /**
     * The text after a solar date: its weekday, as getDateLabel.
     */
    public static String getSuffixText(int[] time, Context context) {
        return getDateLabel(time, context);
    }

    /**
     * Lunar text of the solar time = {year, month (1-12), day, ...}, e.g. "2023" + year string +
     * "闰二月初一".
     */
    public static String getLunarDateText(int[] time, Context context) {
        int[] lunar = LunarCalendar.solarToLunar(time[2], time[1], time[0]);
        return lunar[2] + context.getString(R.string.year) + (lunar[3] > 0 ? "闰" : "")
                + MONTH_NAMES[lunar[1] - 1] + DAY_NAMES[lunar[0] - 1];
    }

    /**
     * True when time = {year, month (1-12), day, page, hour, minute} is later than now.
     */
    public static boolean isTimeOver(int[] time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time[0], time[1] - 1, time[2], time[4], time[5]);
        return calendar.after(Calendar.getInstance());
    }
}
