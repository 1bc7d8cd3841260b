/*
 * Opens a date-time picker as a dialog fragment. show() reads the given Date, clamps its year,
 * stores the fields in the arguments bundle and shows the fragment; onCreate copies them back into
 * fields, and onCreateDialog builds a dialog from those fields. The all-day flag picks either a
 * TimePickerDialog or a ChooseTimePickerDialog. Each forwards the picked int array to the
 * listener, with false from the first kind and true from the second. setMode and setListener only
 * store values in fields, which onCreateDialog reads when it builds the dialog.
 */
package com.melverel.hsh.newtimepickerlibrary.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import java.util.Calendar;
import java.util.Date;

public class DateTimePickerFragment extends DialogFragment {

    private TimePickerDialog allDayDialog;
    private ChooseTimePickerDialog solarDialog;//不是全天的

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private boolean lunar = false;//是否农历为主

    private boolean showSolarOnly = false;//只显示国历 强制不显示农历

    private boolean yearInfinite = false;//是否是无限循环滑动
    private boolean allDay = false;//是否全天
    private boolean hideDay;

    private int displayMode = 0;

    /**
     * Kept only in a field and not in the arguments, so an instance the system recreates has a
     * null listener and drops selections until setListener is called again.
     */
    private OnDateSelectedListener listener;
    /**
     * Passed as the selected color to whichever dialog is built, and 0 unless setMode runs before
     * onCreateDialog.
     */
    private int mode;

    public interface OnDateSelectedListener {
        void onDateSelected(int[] timeResid, boolean isLunar);
    }

    public static DateTimePickerFragment show(FragmentManager fm, Date time,
		  boolean isShowSolarOnly,
		  boolean lunar, boolean allDay,boolean showSolar,boolean isYearShowInfinite) {

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 here and the dialogs receive months 1
        // to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // 年份
        int y_v = year;
        // The bounds are not symmetric: 1900 becomes 1932 and 2100 becomes 2098, while 1931 and
        // 2099 pass unchanged. Only the year moves; month and day keep their values.
        if (y_v < 1931) y_v = 1932;
        if (y_v > 2099) y_v = 2098;
        year = y_v;

        DateTimePickerFragment dialog = new DateTimePickerFragment();

        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putInt("hour", hour);
        args.putInt("min", min);
        args.putBoolean("lunar", lunar);
        args.putBoolean("isAllDay",allDay);
        args.putBoolean("isShowSolarOnly",isShowSolarOnly);
        args.putBoolean("isYearShowInfinite",isYearShowInfinite);
        dialog.setArguments(args);
        // show() commits the fragment transaction rather than building the dialog at once, so
        // setListener and setMode called on the returned fragment still reach onCreateDialog.
        dialog.show(fm, null);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
        hour = args.getInt("hour");
        minute = args.getInt("min");
        lunar = args.getBoolean("lunar");
        allDay = args.getBoolean("isAllDay");
        // show() puts neither this key nor isShowSolarOnlyOrLunar, and Bundle returns false or the
        // given default for an absent key, so through show() hideDay is false and displayMode is
        // 0.
        hideDay = args.getBoolean("isNotShowDay");
        showSolarOnly = args.getBoolean("isShowSolarOnly");
        yearInfinite = args.getBoolean("isYearShowInfinite");
        displayMode = args.getInt("isShowSolarOnlyOrLunar",0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This flag alone picks the dialog; the field for the other kind stays null, and the
        // ternary at the end returns the one built here.
        if(allDay) {
            allDayDialog = new TimePickerDialog(getActivity());
            allDayDialog.setYear(year);
            allDayDialog.setMonth(month);
            allDayDialog.setDay(day);
            allDayDialog.setHour(hour);
            allDayDialog.setMinute(minute);
            allDayDialog.setSelectedColor(mode);
            allDayDialog.setEndYear(2099);
            allDayDialog.setInfinite(yearInfinite);
            allDayDialog.setMode(displayMode);
            allDayDialog.setShowResultOnly(showSolarOnly);
            allDayDialog.setStartOnSecondPage(lunar);
            allDayDialog.setYearMonthOnly(hideDay);
            allDayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
            allDayDialog.setOnDateSelectListener(new TimePickerDialog.OnDateSelectListener() {
                @Override
                public void onDateSelected(int[] timeArray) {
                    if (listener != null) {
                        // Reported with false here and true from the other branch, so the receiver
                        // can tell which dialog produced the array.
                        listener.onDateSelected(timeArray, false);
                    }
                }
            });
        }else {
            solarDialog = new ChooseTimePickerDialog(getActivity());
            solarDialog.setSelectedYear(year);
            solarDialog.setSelectedMonth(month);
            solarDialog.setSelectedDay(day);
            solarDialog.setSelectedHour(hour);
            solarDialog.setSelectedMinute(minute);
            solarDialog.setSelectedColor(mode);
            solarDialog.setLunarFirst(lunar);
            solarDialog.setShowHourMinute(true);
            solarDialog.setMinYear(2099);
            solarDialog.setDisplayMode(displayMode);
            solarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            solarDialog.setOnConfirmListener(new ChooseTimePickerDialog.OnTimeConfirmListener() {
                @Override
                public void onConfirm(int[] timeArray) {
                    if (listener != null) {
                        listener.onDateSelected(timeArray, true);
                    }
                }
            });
        }
        return allDay?allDayDialog:solarDialog;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

}
