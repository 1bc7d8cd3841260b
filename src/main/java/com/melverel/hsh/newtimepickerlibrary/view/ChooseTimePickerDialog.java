/*
 * Shows a dialog anchored to the bottom of the screen with two pages of wheel pickers, one for a
 * solar date and one for a lunar date, each with optional hour and minute wheels. The setters
 * store settings in fields that onCreate reads, and Dialog.show runs onCreate on the first show,
 * so callers must set the initial date, mode, color and year limit before then. Picker listeners
 * keep the two pages in step through syncSelection and the stored selected* fields, and a day
 * change past a month edge moves the month and year. Confirm passes a six-element array of year,
 * month, day, page flag, hour and minute to the listener.
 */
package com.melverel.hsh.newtimepickerlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melverel.hsh.newtimepickerlibrary.R;
import com.melverel.hsh.newtimepickerlibrary.util.LocaleHelper;
import com.melverel.hsh.newtimepickerlibrary.util.LunarCalendar;
import com.melverel.hsh.newtimepickerlibrary.util.LunarDataProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog for picking a date with a solar and a lunar calendar page.
 * Hour and minute pickers can be shown as well.
 * 选择日期的对话框，包含一个公历页面和一个农历页面，可设置是否显示时、分。
 */
public class ChooseTimePickerDialog extends Dialog {

    /**
     * 是否先显示农历页面
     */
    private boolean lunarFirst = false;

    /**
     * 是否显示时分
     */
    private boolean showHourMinute = false;

    /**
     * 年份列表的截止年（1931~设置年），为0时取当年
     */
    private int minYear = 0;
    /**
     * Offset from 1931, so 2000 is stored as 69; it indexes both year lists, which start at 1931.
     */
    private int selectedYearIndex;//所选的年
    /**
     * Zero-based month, 0 for January through 11 for December.
     */
    private int selectedMonthIndex;//所选的月
    /**
     * Zero-based day of month; the day wheels place it after lastMonthDays.get(0) leading entries,
     * not at its own index.
     */
    private int selectedDayIndex;//所选的日
    /**
     * Hour and minute are stored as values, which equal their wheel indices because the hour and
     * minute lists start at "00" and step by one.
     */
    private int selectedHourIndex;//所选的时
    private int selectedMinuteIndex;//所选的分

    /**
     * Position of the selected day inside the day wheel lists, computed as lastMonthDays.get(0)
     * plus selectedDayIndex.
     */
    private int currentDayPosition;
    /**
     * One-based month, 1 to 12, that the day handlers step when a day selection crosses a month
     * edge; setSelectedMonth keeps it equal to selectedMonthIndex + 1.
     */
    private int currentMonth;

    //标题
    private TextView dateTextView;
    //标题
    private TextView dateShowTextView;
    /**
     * Tab strip bound to viewPager; showSinglePage hides it when only one calendar is shown.
     */
    private PagerSlidingIndicator indicator;

    /**
     * 公历日历对象定义
     */
    //第一组
    private TimePickerItemView solarYearPicker;
    //第二组
    private TimePickerItemView solarMonthPicker;
    //第三组
    private TimePickerItemView solarDayPicker;
    //第四组
    private InfiniteTimePickerItemView solarHourPicker;
    //第五组
    private InfiniteTimePickerItemView solarMinutePicker;
    //农历日历对象定义
    //第一组
    private TimePickerItemView lunarYearPicker;
    //第二组
    private TimePickerItemView lunarMonthPicker;
    //第三组
    private TimePickerItemView lunarDayPicker;
    //第四组
    private InfiniteTimePickerItemView lunarHourPicker;
    //第五组
    private InfiniteTimePickerItemView lunarMinutePicker;
    /**
     * Pages are collected in pageViews during onCreate and handed to pagerAdapter only in show, so
     * the pager is empty until then.
     */
    private ViewPager viewPager;
    private TimePagerAdapter pagerAdapter;
    private View solarPage;
    private View lunarPage;
    private List<View> pageViews;
    //确认
    private TextView confirmButton;

    /**
     * While this is null, the confirm button does nothing.
     */
    private OnTimeConfirmListener confirmListener;

    // 公历年数据
    private List<String> yearList;

    /**
     * Two-digit month labels "01" to "12"; getSelectedTime parses the selected label back into the
     * month number.
     */
    private List<String> monthList;
    /**
     * Captions in the order year, month, day, hour, minute; entries 3 and 4 caption the hour and
     * minute wheels.
     */
    private List<String> labelList;

    // 公历日数据
    private List<String> dayList;

    /**
     * Same contents as hourTexts and minuteTexts, but each page's wheels get their own list
     * objects.
     */
    private List<String> hourList;
    private List<String> minuteList;

    // 农历时分
    private List<String> hourTexts;
    private List<String> minuteTexts;
    private List<String> dayTexts;

    // 农历年数据
    private List<String> lunarYearList;

    // 农历月数据
    private List<String> lunarMonthList;

    // 农历日数据
    private List<String> lunarDayList;

    // 选中项的颜色
    private int selectedColor;

    /**
     * Year offset from 1931 used by the day handlers; it moves by one when currentMonth wraps from
     * 12 to 1 or from 1 to 12.
     */
    private int currentYearIndex;

    //显示模式
    private int displayMode = 0;

    /**
     * Only stores the context; all views and lists are built later in onCreate.
     */
    public ChooseTimePickerDialog(final Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_time_picker_view);
        indicator = (PagerSlidingIndicator) findViewById(R.id.sg_message_choose);

        //公历
        pageViews = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.vpTimePicker);

        // Both pages inflate the same layout, so each picker is looked up inside its own inflated
        // tree rather than through the dialog's findViewById.
        solarPage = LayoutInflater.from(getContext()).inflate(R.layout.activity_choose_time_pick_view, null);
        solarYearPicker = (TimePickerItemView) solarPage.findViewById(R.id.yearPickerItem);
        solarMonthPicker = (TimePickerItemView) solarPage.findViewById(R.id.monthPickerItem);
        solarDayPicker = (TimePickerItemView) solarPage.findViewById(R.id.dayPickerItem);
        solarHourPicker = (InfiniteTimePickerItemView) solarPage.findViewById(R.id.hourPickerItem);
        solarMinutePicker = (InfiniteTimePickerItemView) solarPage.findViewById(R.id.minPickerItem);

        lunarPage = LayoutInflater.from(getContext()).inflate(R.layout.activity_choose_time_pick_view, null);
        lunarYearPicker = (TimePickerItemView) lunarPage.findViewById(R.id.yearPickerItem);
        lunarMonthPicker = (TimePickerItemView) lunarPage.findViewById(R.id.monthPickerItem);
        lunarDayPicker = (TimePickerItemView) lunarPage.findViewById(R.id.dayPickerItem);
        lunarHourPicker = (InfiniteTimePickerItemView) lunarPage.findViewById(R.id.hourPickerItem);
        lunarMinutePicker = (InfiniteTimePickerItemView) lunarPage.findViewById(R.id.minPickerItem);
        // Hidden wheels still hold data and a selection, so getSelectedTime reads hour and minute
        // from them either way.
        if (!showHourMinute) {
            solarHourPicker.setVisibility(View.GONE);
            solarMinutePicker.setVisibility(View.GONE);
            lunarHourPicker.setVisibility(View.GONE);
            lunarMinutePicker.setVisibility(View.GONE);
        }

        lunarYearPicker.setOnSelectChangeListener(new TimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int newIndex) {
                // A month label longer than two characters is passed as the leap flag. Once the
                // day list is rebuilt, syncSelection(false) turns the lunar choice into a solar
                // date and rebuilds the solar pickers from it.
                updateLunarDays(newIndex < 0 ? 0 : newIndex, lunarMonthPicker.getSelectedIndex(), lunarMonthList.get(lunarMonthPicker.getSelectedIndex()).length() > 2);
                syncSelection(false);
                updateTimeText();
            }
        });
        lunarMonthPicker.setOnSelectChangeListener(new TimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int newIndex) {
                updateLunarDays(lunarYearPicker.getSelectedIndex(), newIndex, lunarMonthList.get(newIndex).length() > 2);
                syncSelection(false);
                updateTimeText();
            }
        });
        lunarDayPicker.setOnSelectChangeListener(new TimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int newIndex) {
                // getMonthOffset classes the one-based position; -1 steps to the previous month
                // and 1 to the next, while any other value leaves month and year unchanged.
                int lastMonth = LunarDataProvider.getMonthOffset(newIndex + 1);
                Log.d("ChooseTimePickerDialog", "onSelectedChange: monthIndex=" + lastMonth);
                Log.d("ChooseTimePickerDialog", "onSelectedChange: index=" + newIndex);
                Log.d("ChooseTimePickerDialog", "onSelectedChange: month=" + solarMonthPicker.getSelectedIndex());
                if (lastMonth == -1) {
                    Log.d("ChooseTimePickerDialog", "onSelectedChange: mCurrentSelectMonth=" + currentMonth);
                    // Stepping back from January gives -1 + 1 == 0, so the month becomes 12 and
                    // the year index drops by one; from March, currentMonth simply becomes 2.
                    if (lastMonth + currentMonth == 0) {
                        currentMonth = 12;
                        solarYearPicker.setSelectedIndex(--currentYearIndex);
                    } else {
                        currentMonth--;
                    }
                    solarMonthPicker.setSelectedIndex(currentMonth - 1);
                    // Both lists are refetched for the new month, and the new position is
                    // lastMonthDays.get(0) plus newIndex, read after those fetches.
                    List<String> solarDays = LunarDataProvider.getSolarDays(currentYearIndex + 1931, currentMonth, getContext());
                    List<String> lunarDays = LunarDataProvider.getLunarDays(currentYearIndex + 1931, currentMonth, getContext());
                    lunarDayPicker.setData(lunarDays);
                    lunarDayPicker.setSelectedIndex(LunarDataProvider.lastMonthDays.get(0) + newIndex);
                    solarDayPicker.refresh();
                    solarDayPicker.setData(solarDays);
                    solarDayPicker.setSelectedIndex(LunarDataProvider.lastMonthDays.get(0) + newIndex);
                    solarDayPicker.refresh();
                } else if (lastMonth == 1) {
                    Log.d("ChooseTimePickerDialog", "onSelectedChange: mCurrentSelectMonth=" + currentMonth);
                    // Stepping forward from December gives 1 + 12 == 13, so the month wraps to 1
                    // and the year index rises by one.
                    if (lastMonth + currentMonth == 13) {
                        currentMonth = 1;
                        solarYearPicker.setSelectedIndex(++currentYearIndex);
                    } else {
                        currentMonth++;
                    }
                    solarMonthPicker.setSelectedIndex(currentMonth - 1);
                    // On this branch the selection moves before the new lists are set, to newIndex
                    // minus lastMonthDays.get(0); with a leading count of 3 and newIndex 33 it
                    // lands on 30.
                    solarDayPicker.setSelectedIndex(newIndex - LunarDataProvider.lastMonthDays.get(0));
                    lunarDayPicker.setSelectedIndex(newIndex - LunarDataProvider.lastMonthDays.get(0));
                    List<String> solarDays = LunarDataProvider.getSolarDays(currentYearIndex + 1931, currentMonth, getContext());
                    List<String> lunarDays = LunarDataProvider.getLunarDays(currentYearIndex + 1931, currentMonth, getContext());

                    solarDayPicker.setData(solarDays);
                    lunarDayPicker.setData(lunarDays);
                    solarDayPicker.refresh();
                    solarDayPicker.refresh();
                }
                updateTimeText();
                lunarDayPicker.refresh();
            }
        });

        // A solar month or year change rebuilds the solar day list for that month, then
        // syncSelection(true) stores the date and rebuilds the lunar pickers from it.
        solarMonthPicker.setOnSelectChangeListener(new TimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int newIndex) {
                updateSolarDays(solarYearPicker.getSelectedIndex(), newIndex);
                syncSelection(true);
                updateTimeText();
            }
        });
        solarYearPicker.setOnSelectChangeListener(new TimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int newIndex) {
                updateSolarDays(newIndex < 0 ? 0 : newIndex, solarMonthPicker.getSelectedIndex());
                syncSelection(true);
                updateTimeText();
            }
        });
        solarDayPicker.setOnSelectChangeListener(new TimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int newIndex) {
                // A negative index is treated as 0 before it is used as a position.
                if (newIndex < 0) {
                    newIndex = 0;
                }
                // Same month and year stepping as the lunar day handler, driven by the solar day
                // wheel.
                int lastMonth = LunarDataProvider.getMonthOffset(newIndex + 1);
                Log.d("ChooseTimePickerDialog", "onSelectedChange: monthIndex=" + lastMonth);
                Log.d("ChooseTimePickerDialog", "onSelectedChange: index=" + newIndex);
                Log.d("ChooseTimePickerDialog", "onSelectedChange: month=" + solarMonthPicker.getSelectedIndex());
                if (lastMonth == -1) {
                    Log.d("ChooseTimePickerDialog", "onSelectedChange: mCurrentSelectMonth=" + currentMonth);
                    if (lastMonth + currentMonth == 0) {
                        currentMonth = 12;
                        solarYearPicker.setSelectedIndex(--currentYearIndex);
                    } else {
                        currentMonth--;
                    }
                    solarMonthPicker.setSelectedIndex(currentMonth - 1);
                    List<String> solarDays = LunarDataProvider.getSolarDays(currentYearIndex + 1931, currentMonth, getContext());
                    List<String> lunarDays = LunarDataProvider.getLunarDays(currentYearIndex + 1931, currentMonth, getContext());
                    lunarDayPicker.setData(lunarDays);
                    lunarDayPicker.setSelectedIndex(LunarDataProvider.lastMonthDays.get(0) + newIndex);
                    solarDayPicker.refresh();
                    solarDayPicker.setData(solarDays);
                    solarDayPicker.setSelectedIndex(LunarDataProvider.lastMonthDays.get(0) + newIndex);
                    solarDayPicker.refresh();
                } else if (lastMonth == 1) {
                    Log.d("ChooseTimePickerDialog", "onSelectedChange: mCurrentSelectMonth=" + currentMonth);
                    if (lastMonth + currentMonth == 13) {
                        currentMonth = 1;
                        solarYearPicker.setSelectedIndex(++currentYearIndex);
                    } else {
                        currentMonth++;
                    }
                    solarMonthPicker.setSelectedIndex(currentMonth - 1);
                    solarDayPicker.setSelectedIndex(newIndex - LunarDataProvider.lastMonthDays.get(0));
                    lunarDayPicker.setSelectedIndex(newIndex - LunarDataProvider.lastMonthDays.get(0));
                    List<String> solarDays = LunarDataProvider.getSolarDays(currentYearIndex + 1931, currentMonth, getContext());
                    List<String> lunarDays = LunarDataProvider.getLunarDays(currentYearIndex + 1931, currentMonth, getContext());
                    solarDayPicker.setData(solarDays);
                    lunarDayPicker.setData(lunarDays);
                    solarDayPicker.refresh();
                    solarDayPicker.refresh();
                }
                updateTimeText();
                lunarDayPicker.refresh();
            }
        });

        // Hour and minute are shared by both pages: each change stores the value and moves the
        // other page's wheel to the same index, which lets getSelectedTime read only the solar
        // wheels.
        solarHourPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int index) {
                if (index < 0) index = 0;
                setSelectedHour(index);
                lunarHourPicker.setSelectedIndex(index);
                lunarHourPicker.refresh();
                updateTimeText();
            }
        });

        solarMinutePicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int index) {
                if (index < 0)
                    index = 0;
                setSelectedMinute(index);
                lunarMinutePicker.setSelectedIndex(index);
                lunarMinutePicker.refresh();
                updateTimeText();
            }
        });
        lunarHourPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int index) {
                if (index < 0) index = 0;
                setSelectedHour(index);
                solarHourPicker.setSelectedIndex(index);
                solarHourPicker.refresh();
                updateTimeText();
            }
        });

        lunarMinutePicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int index) {
                if (index < 0)
                    index = 0;
                setSelectedMinute(index);
                solarMinutePicker.setSelectedIndex(index);
                solarMinutePicker.refresh();
                updateTimeText();
            }
        });
        // While the lunar day wheel scrolls, the solar day wheel follows it position by position;
        // both day lists are fetched for the same solar year and month, so positions line up.
        lunarDayPicker.setOnScrollingChangeListener(new TimePickerItemView.OnScrollingChangeListener() {
            @Override
            public void onScroll(int currentPositon) {
                Log.d("ChooseTimePickerDialog", "onScroll: mInitSelectDay=" + selectedDayIndex);
                Log.d("ChooseTimePickerDialog", "onScroll: NLcurrentPositon=" + currentPositon);
                solarDayPicker.setSelectedIndex(currentPositon);
                Log.d("ChooseTimePickerDialog", "onScroll: currentPositon=" + currentPositon);
                solarDayPicker.refresh();
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollEnd() {

            }
        });
        // The adapter starts empty; show fills it with addPages.
        pagerAdapter = new TimePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        labelList = new ArrayList<>();
        lunarYearList = new ArrayList<>();
        lunarMonthList = new ArrayList<>();
        lunarDayList = new ArrayList<>();
        hourTexts = new ArrayList<>();
        minuteTexts = new ArrayList<>();
        dayTexts = new ArrayList<>();

        dateTextView = (TextView) findViewById(R.id.tv_date);
        dateShowTextView = (TextView) findViewById(R.id.tv_date_show);
        confirmButton = (TextView) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(clickListener);
        findViewById(R.id.cancle).setOnClickListener(clickListener);
        // Runs after every list is created and the text views are found, because it fills those
        // lists and showSinglePage changes the title views.
        initData();
        // Added after initData so building the pickers fires no page callbacks; on moving to the
        // lunar page the solar day position is copied across.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("ChooseTimePickerDialog", "onPageSelected: mCurrentSelectDay=" + currentDayPosition);
                if (position == 1) {
                    lunarDayPicker.setSelectedIndex(solarDayPicker.getSelectedIndex());
                    lunarDayPicker.refresh();
                }
                updateTimeText();
            }
        });
        // configureWindow runs last, once the content view exists.
        updateTimeText();
        configureWindow();
    }

    /**
     * Cancel dismisses the dialog; confirm calls confirmSelection only when a listener is set and
     * does not dismiss the dialog itself.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (id == R.id.cancle) {
                dismiss();

            } else if (id == R.id.confirm) {
                if (confirmListener != null) {
                    confirmSelection();
                }
            }
        }
    };

    /**
     * Rebuilds both title texts from getSelectedTime. Hours and minutes are zero-padded when they
     * are 9 or less, so 7 and 5 become "07:05". On the solar page dateShowTextView repeats
     * dateTextView in a Chinese locale and otherwise shows the month-name form. On the lunar page
     * the year comes from solarToLunar, and the solar year is used if that returns null.
     */
    public void updateTimeText() {
        final int[] time = getSelectedTime();
        final String year = getContext().getString(R.string.year);
        if (time != null) {
            if (viewPager.getCurrentItem() == 0) {
                // Month_array is indexed by month minus one, so month 3 reads entry 2.
                final String month = getContext().getResources().getStringArray(R.array.Month_array)[time[1] - 1];
                final String date = month + " " + time[2] + "," + time[0] + " " +
                        LunarDataProvider.getDateLabel(time, getContext()) +
                        " " + (time[4] <= 9 ? "0" + time[4] : time[4]) +
                        ":" + (time[5] <= 9 ? "0" + time[5] : time[5]);
                final String showString = time[0] + year +
                        solarDayPicker.getSelectedData() +
                        " " + (time[4] <= 9 ? "0" + time[4] : time[4]) +
                        ":" + (time[5] <= 9 ? "0" + time[5] : time[5]);
                dateTextView.setText(showString);

                dateShowTextView.setText(LocaleHelper.isChineseLocale(getContext()) ? dateTextView.getText() : date);
            } else {
                // solarToLunar takes day, month and year in that order; element 2 of its result is
                // used as the lunar year, as in getLunarSelection.
                final int[] lunar = LunarCalendar.solarToLunar(time[2], time[1], time[0]);
                final String timeText = lunarDayPicker.getSelectedData() +
                        " " + (time[4] <= 9 ? "0" + time[4] : time[4]) +
                        ":" + (time[5] <= 9 ? "0" + time[5] : time[5]);
                if (lunar != null) {
                    final String lunarText = lunar[2] + year + timeText;
                    dateTextView.setText(lunarText);
                    dateShowTextView.setText(lunarText);
                } else {
                    final String solarText = time[0] + year + timeText;
                    dateTextView.setText(solarText);
                    dateShowTextView.setText(solarText);
                }
            }
        }
    }

    /**
     * With minYear at 0, a time for which isTimeOver is true shows a toast instead of calling the
     * listener; any nonzero minYear skips that check. The array is returned in both cases.
     */
    private int[] confirmSelection() {
        final int[] time = getSelectedTime();
        if (time == null) {
            return time;
        }
        if (minYear == 0 && LunarDataProvider.isTimeOver(time)) {
            Toast.makeText(getContext(), getContext().getString(R.string.time_over_hint), Toast.LENGTH_SHORT).show();
        } else {
            confirmListener.onConfirm(time);
        }
        return time;
    }

    /**
     * Layout is {year, month, day, page flag, hour, minute}, where the flag is 0 on the first
     * pager page and 1 otherwise. The day is not the wheel index: getDayOfMonth converts the
     * one-based wheel position into the day.
     */
    private int[] getSelectedTime() {
        final int[] time = new int[6];
        time[0] = Integer.parseInt(solarYearPicker.getSelectedData());
        time[1] = Integer.parseInt(solarMonthPicker.getSelectedData());
        time[2] = LunarDataProvider.getDayOfMonth(solarDayPicker.getSelectedIndex() + 1);

        if (viewPager.getCurrentItem() == 0) {
            time[3] = 0;
        } else {
            time[3] = 1;
        }
        time[4] = Integer.parseInt(solarHourPicker.getSelectedData());
        time[5] = Integer.parseInt(solarMinutePicker.getSelectedData());
        return time;
    }

    /**
     * Order matters here: the year and month lists must be filled before resetSolarPickers, whose
     * updateSolarDays clamps indices against their sizes, and lunarYearList must be filled before
     * initLunarPickers.
     */
    private void initData() {
        applyLocaleMode();
        labelList.add(getContext().getString(R.string.year_show));
        labelList.add(getContext().getString(R.string.month_show));
        labelList.add(getContext().getString(R.string.day_show));
        labelList.add(getContext().getString(R.string.hour));
        labelList.add(getContext().getString(R.string.min));
        Calendar cal = Calendar.getInstance();
        int endYear = cal.get(Calendar.YEAR);
        // Years run from 1931 to the current year unless minYear is above 1931; minYear 2050 gives
        // 120 entries, 1931 to 2050, and a minYear of 1900 is ignored.
        if (minYear > 1931)
            endYear = minYear;
        for (int i = 1931; i <= endYear; i++) {
            yearList.add(i + "");
        }
        StringBuilder sb = new StringBuilder();
        // Months under 10 get a leading zero, so 3 becomes "03"; the builder is emptied after each
        // label.
        for (int i = 1; i <= 12; i++) {
            if (i <= 9) {
                sb.append("0").append(i);
            } else {
                sb.append(i);
            }
            monthList.add(sb.toString());
            sb.delete(0, sb.length());
        }
        for (int i = 0; i < 24; i++) {
            String text = String.format("%02d", i);
            hourList.add(text);
            hourTexts.add(text);
        }
        for (int i = 0; i < 60; i++) {
            String text = String.format("%02d", i);
            minuteList.add(text);
            minuteTexts.add(text);
        }
        solarYearPicker.setData(yearList);

        solarMonthPicker.setData(monthList);
        solarHourPicker.setData(hourList);

        solarHourPicker.setDateText(labelList.get(3));
        solarMinutePicker.setData(minuteList);
        solarMinutePicker.setDateText(labelList.get(4));
        lunarHourPicker.setData(hourTexts);
        lunarHourPicker.setDateText(labelList.get(3));
        lunarMinutePicker.setData(minuteTexts);
        lunarMinutePicker.setDateText(labelList.get(4));

        resetSolarPickers();
        applySelectedColor();

        // 初始化pageView
        switch (displayMode) {
            case 1:
            case 2:
                showSinglePage();
                break;
            default:
                pageViews.add(solarPage);
                break;
        }

        for (int i = 1931; i <= endYear; i++) {
            lunarYearList.add(i + "");
        }

        // Converts the stored solar selection into lunar indices before the lunar wheels are
        // filled.
        initLunarPickers(getLunarSelection());

        switch (displayMode) {
            case 1:
            case 2:
                showSinglePage();
                break;
            default:
                pageViews.add(lunarPage);
                break;
        }
    }

    /**
     * 显示一个view
     */
    private void showSinglePage() {
        // With one page there is nothing to switch, so the tabs and the long title are hidden and
        // only dateShowTextView is shown.
        indicator.setVisibility(View.GONE);
        dateShowTextView.setVisibility(View.VISIBLE);
        dateTextView.setVisibility(View.GONE);
        if (displayMode == 1) {
            pageViews.add(solarPage);
        } else {
            pageViews.add(lunarPage);
        }
    }

    /**
     * 重置公历日历
     */
    private void resetSolarPickers() {
        // Builds the solar day list from the stored year and month, then selects each wheel from
        // the selected* fields; with a leading count of 2 and day 10 (index 9), the day wheel
        // lands on position 11.
        updateSolarDays(selectedYearIndex, selectedMonthIndex);
        currentDayPosition = LunarDataProvider.lastMonthDays.get(0) + selectedDayIndex;
        Log.d("ChooseTimePickerDialog", "setGLTimePickViewInit: lastmonth=" + LunarDataProvider.lastMonthDays.get(0));
        Log.d("ChooseTimePickerDialog", "setGLTimePickViewInit: mCurrentSelectDay=" + currentDayPosition);
        solarYearPicker.setSelectedIndex(selectedYearIndex);
        solarMonthPicker.setSelectedIndex(selectedMonthIndex);
        solarDayPicker.setSelectedIndex(currentDayPosition);
        solarHourPicker.setSelectedIndex(selectedHourIndex);
        solarMinutePicker.setSelectedIndex(selectedMinuteIndex);
        solarYearPicker.refresh();
        solarMonthPicker.refresh();
        solarDayPicker.refresh();
        solarHourPicker.refresh();
        solarMinutePicker.refresh();
    }

    /**
     * 初始化农历
     */
    private void initLunarPickers(int[] time) {
        // time comes from getLunarSelection: lunar year index, zero-based month, zero-based day,
        // leap flag, hour and minute. The day list is fetched for the stored solar year and month,
        // so the day position uses the same lastMonthDays offset as the solar page, not time[2].
        lunarMonthList = LunarDataProvider.getInstance().getLunarMonths(time[0]);
        lunarDayList = LunarDataProvider.getLunarDays(selectedYearIndex + 1931,
                selectedMonthIndex + 1, getContext());
        lunarYearPicker.setData(lunarYearList);
        lunarMonthPicker.setData(lunarMonthList);
        lunarDayPicker.setData(lunarDayList);
        lunarYearPicker.setSelectedIndex(time[0]);
        // For a month index of 5, a true isLeapMonth result moves it to 6, and a positive leap
        // flag in time[3] adds one more.
        time[1] = LunarDataProvider.getInstance().isLeapMonth(time[0], time[1])
                ? time[1] + 1 : time[1]; //是否为闰月
        if (time[3] > 0) {
            time[1] += 1;
        }
        lunarMonthPicker.setSelectedIndex(time[1]);
        currentDayPosition = LunarDataProvider.lastMonthDays.get(0) + selectedDayIndex;
        Log.d("ChooseTimePickerDialog", "initNLTimePickViewData: mCurrentSelectDay=" + currentDayPosition);

        lunarDayPicker.setSelectedIndex(currentDayPosition);
        lunarHourPicker.setSelectedIndex(time[4]);
        lunarMinutePicker.setSelectedIndex(time[5]);
        lunarYearPicker.refresh();
        lunarMonthPicker.refresh();
        lunarDayPicker.refresh();
        lunarHourPicker.refresh();
        lunarMinutePicker.refresh();
    }

    /**
     * 设置农历默认选择项
     */
    private int[] getLunarSelection() {
        // solarToLunar is used as returning day at 0, month at 1, year at 2 and flag at 3; these
        // are reordered into year index, zero-based month and zero-based day. A lunar year of 1930
        // would give index -1 and is mapped to 0.
        int[] temp = LunarCalendar.solarToLunar(selectedDayIndex + 1,
                selectedMonthIndex + 1,
                selectedYearIndex + 1931);
        int type = 0;
        if (temp != null) {
            type = temp[0] - 1;
            temp[0] = (temp[2] - 1931 == -1) ? 0 : temp[2] - 1931;
            temp[1] -= 1;
            temp[2] = type;
        }
        return new int[]{
                temp[0],//农历年
                temp[1],//农历月
                temp[2],//农历日
                temp[3],//是否闰月
                selectedHourIndex,
                selectedMinuteIndex
        };
    }

    /**
     * A color of 0 leaves the wheels, button and indicator with their default colors.
     */
    private void applySelectedColor() {// 把颜色参数赋值给选中项字体
        if (selectedColor != 0) {
            solarYearPicker.setPaintSelectedColor(selectedColor);
            solarMonthPicker.setPaintSelectedColor(selectedColor);
            solarDayPicker.setPaintSelectedColor(selectedColor);
            solarHourPicker.setPaintSelectedColor(selectedColor);
            solarMinutePicker.setPaintSelectedColor(selectedColor);
            lunarYearPicker.setPaintSelectedColor(selectedColor);
            lunarMonthPicker.setPaintSelectedColor(selectedColor);
            lunarDayPicker.setPaintSelectedColor(selectedColor);
            lunarHourPicker.setPaintSelectedColor(selectedColor);
            lunarMinutePicker.setPaintSelectedColor(selectedColor);
            confirmButton.setTextColor(selectedColor);
            indicator.setCheckedBackgroundColor(selectedColor);
        }
    }

    /**
     * super.show comes first because on the first show it runs onCreate, which creates the pager
     * and fills pageViews. The height is then set to WRAP_CONTENT, replacing the MATCH_PARENT that
     * configureWindow set.
     */
    @Override
    public void show() {
        super.show();
        pagerAdapter.addPages(pageViews);
        if (lunarFirst) {
            showLunarPage();
        } else {
            showSolarPage();
        }

        final Window window = getWindow();
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attr);
    }

    /**
     * 设置初始选中的年
     * set init selected year of dialog show
     *
     * @param selectedYear selected year
     */
    public void setSelectedYear(int selectedYear) {
        // Also sets currentYearIndex, so the day handlers step from this year.
        this.selectedYearIndex = selectedYear - 1931;
        currentYearIndex = selectedYearIndex;
    }


    /**
     * 设置初始选中的月份 set init selected month of dialog show
     *
     * @param selectedMonth selected month
     */
    public void setSelectedMonth(int selectedMonth) {
        // Takes a one-based month; currentMonth keeps it as given, while the index is one less.
        this.selectedMonthIndex = selectedMonth - 1;
        currentMonth = selectedMonth;
    }

    /**
     * 设置初始选中的日期 set init selected day of dialog show
     *
     * @param selectedDay selected day
     */
    public void setSelectedDay(int selectedDay) {
        // Takes a one-based day; 1 is stored as index 0.
        this.selectedDayIndex = selectedDay - 1;
    }

    /**
     * 设置选中的时间 set selected hour
     *
     * @param selectedHour selected hour
     */
    public void setSelectedHour(int selectedHour) {
        // Also called by the hour listeners, so it tracks the wheels after show.
        this.selectedHourIndex = selectedHour;
    }

    /**
     * 设置选中的分钟 set selected minute
     *
     * @param selectedMinute selected minute
     */
    public void setSelectedMinute(int selectedMinute) {
        this.selectedMinuteIndex = selectedMinute;
    }

    /**
     * 设置监听 set listener
     */
    public void setOnConfirmListener(OnTimeConfirmListener l) {
        // Without a listener, confirm clicks are ignored.
        this.confirmListener = l;

    }

    /**
     * 按年、月索引刷新公历日数据
     */
    private void updateSolarDays(int yearIndex, int monthIndex) {
        // Clamps both indices into the list ranges, then turns the year index back into a year and
        // the month index into a one-based month; with 94 years listed, index 200 becomes 93,
        // which is 2024, and -1 becomes 0, which is 1931.
        Log.d("setData", "setRightGLDays: ");
        if (yearIndex >= yearList.size())
            yearIndex = yearList.size() - 1;
        if (yearIndex < 0)
            yearIndex = 0;
        if (monthIndex >= monthList.size()) {
            monthIndex = monthList.size() - 1;
        }
        if (monthIndex < 0) {
            monthIndex = 0;
        }
        yearIndex += 1931;
        dayList = LunarDataProvider.getSolarDays(yearIndex, monthIndex + 1, getContext());
        Log.d("ChooseTimePickerDialog", "setRightGLDays: mGLDayData=" + dayList.size());
        solarDayPicker.setData(dayList);

    }

    /**
     * 设置农历
     */
    private void updateLunarDays(int yearIndex, int monthIndex, boolean isLeapMonth) {
        // Clears and refills the same list objects the wheels were given, then sets them again.
        // The year index is clamped against yearList, which covers the same range as
        // lunarYearList. Month indices of 12 and up become 12, which keeps the last entry of a
        // thirteen-entry month list reachable.
        if (lunarDayList != null) lunarDayList.clear();
        if (yearIndex >= yearList.size())
            yearIndex = yearList.size() - 1;
        if (yearIndex < 0)
            yearIndex = 0;
        if (monthIndex >= monthList.size())
            monthIndex = monthList.size();
        if (monthIndex < 0)
            monthIndex = 0;
        lunarDayList.addAll(LunarDataProvider.getInstance().getLunarMonthDays(yearIndex, monthIndex, isLeapMonth));
        if (lunarMonthList != null) lunarMonthList.clear();
        lunarMonthList.addAll(LunarDataProvider.getInstance().getLunarMonths(yearIndex));

        lunarDayPicker.setData(lunarDayList);
        lunarMonthPicker.setData(lunarMonthList);
    }

    /**
     * 时间选中的颜色 set selected color of time
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }


    /**
     * 是否先显示农历日历
     */
    public void setLunarFirst(boolean lunarFirst) {
        this.lunarFirst = lunarFirst;
    }

    /**
     * 设置显示农历日历
     */
    public void showLunarPage() {
        // viewPager is assigned in onCreate, so this works only after the dialog has been created;
        // index 1 is the lunar page only when both pages are present.
        viewPager.setCurrentItem(1);
    }

    /**
     * 设置显示公历日历
     */
    public void showSolarPage() {
        // Also needs onCreate to have run.
        viewPager.setCurrentItem(0);
    }

    /**
     * solar2Lunar true rebuilds the lunar pickers from the solar selection, and false rebuilds the
     * solar pickers from the solar date of the lunar selection. The stored selected* fields are
     * overwritten first, because both rebuild paths read them.
     */
    private void syncSelection(boolean solar2Lunar) {
        final int[] time = getSelectedTime();
        if (time != null) {
            if (!solar2Lunar) {
                // updateLunarDays has just filled the lunar day list with the picked month, 初一
                // first. In the month list the leap month sits at index leap, and later months at
                // their own number.
                final int leap = LunarDataProvider.getInstance().getLeapMonth(lunarYearPicker.getSelectedIndex());
                final int monthIndex = lunarMonthPicker.getSelectedIndex();
                // With leap 4, index 3 is month 4, index 4 is leap month 4, and index 5 is month
                // 5.
                final int[] solar = LunarCalendar.lunarToSolar(lunarDayPicker.getSelectedIndex() + 1,
                        leap > 0 && monthIndex >= leap ? monthIndex : monthIndex + 1,
                        lunarYearPicker.getSelectedIndex() + 1931, leap > 0 && monthIndex == leap);
                if (solar != null) {
                    time[0] = solar[2];
                    time[1] = solar[1];
                    time[2] = solar[0];
                }
            }
            Log.d("ChooseTimePickerDialog", "syncTime: time=" + time[0] + "," + time[1] + "," + time[2] + "," + time[4] + "," + time[5]);
            // When minYear is 0 and isTimeOver holds, nothing is stored or rebuilt, and the wheels
            // keep whatever they show.
            if (minYear != 0 || !LunarDataProvider.isTimeOver(time)) {
                setSelectedYear(time[0]);
                setSelectedMonth(time[1]);
                setSelectedDay(time[2]);
                setSelectedHour(time[4]);
                setSelectedMinute(time[5]);
                if (solar2Lunar) {
                    initLunarPickers(getLunarSelection());
                } else {
                    resetSolarPickers();
                }
            }
        }
    }

    /**
     * 设置dialog在window的位置
     */
    private void configureWindow() {
        // Anchors the dialog to the bottom edge with a transparent background and the
        // dialog_in_out animations.
        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);

        // 获取窗口可见区域
        final Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The full-height size set here lasts only until show replaces the height with
        // WRAP_CONTENT.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setWindowAnimations(R.style.dialog_in_out);
    }

    /**
     * 设置是否显示时间
     */
    public void setShowHourMinute(boolean showHourMinute) {
        // Read in onCreate, so it must be set before the first show.
        this.showHourMinute = showHourMinute;
    }

    /**
     * 设置最小年（1931~设置年）
     */
    public void setMinYear(int min) {
        // Any nonzero value also disables the isTimeOver checks in confirmSelection and
        // syncSelection.
        this.minYear = min;
    }

    /**
     * 设置显示模式
     *
     * @param mode 0:双日历；1：公历；2：农历
     */
    public void setDisplayMode(int mode) {
        // In a non-Chinese locale applyLocaleMode overrides the requested mode with 1, and
        // initData applies it again.
        this.displayMode = mode;
        applyLocaleMode();
    }

    /**
     * 非中文环境时只显示公历
     */
    private void applyLocaleMode() {
        if (!LocaleHelper.isChineseLocale(getContext())) {
            this.displayMode = 1;
        }
    }

    /**
     * 日历页面适配器
     */
    private static class TimePagerAdapter extends PagerAdapter {

        /**
         * Views in pager order; created on the first addPages call.
         */
        private List<View> pageViews;

        /**
         * Appends only views not already present, then notifies the pager so it rebuilds with the
         * new count.
         */
        public void addPages(List<View> pages) {
            if (pageViews == null)
                pageViews = new ArrayList<>();
            for (View page : pages) {
                if (!pageViews.contains(page))
                    this.pageViews.add(page);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so a page matches only its own view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView(pageViews.get(position));
            pageViews.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is added to the container and also returned as the key object.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }

    /**
     * 选择好之后的回调类
     */
    public interface OnTimeConfirmListener {
        /**
         * Receives the array from getSelectedTime: year, month, day, page flag, hour and minute.
         */
        void onConfirm(int[] time);
    }
}
