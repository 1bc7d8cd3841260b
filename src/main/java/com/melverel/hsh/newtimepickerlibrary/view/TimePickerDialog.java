/*
 * Shows a bottom dialog where the user picks a date and time on two swipeable pages built from one
 * layout: a solar (Gregorian) page with year from 1931, month, day, hour and minute, and a lunar
 * page for the same date. Both pages feed one stored selection (yearSelected and the other
 * selected fields). A date picker's listener reads the active page through getSelectedValues,
 * stores it through updateSelection and rebuilds the other page, converting with LunarCalendar and
 * LunarDataProvider. Hour and minute pickers mirror each other directly. Setters must run before
 * the first show(), because onCreate and initData read them once; confirm hands the listener an
 * int[6].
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

public class TimePickerDialog extends Dialog{
    private PagerSlidingIndicator mIndicator;
    /**
     * Pickers on the first (solar) page; their lists are yearData, monthData, dayData, hourData
     * and minuteData.
     */
    private InfiniteTimePickerItemView mGLYearPicker,mGLMonthPicker,mGLDayPicker,mGLHourPicker,mGLMinPicker;
    /**
     * Pickers on the second (lunar) page; years come from secondYearData, months and days from
     * LunarDataProvider.
     */
    private InfiniteTimePickerItemView mGLYearPicker2,mGLMonthPicker2,mGLDayPicker2,mGLHourPicker2,mGLMinPicker2;
    private List<String> yearData,monthData,dayData,hourData,minuteData;
    //这个用来做阴、阳历互用的时间数组
    private List<String> secondHourData,secondMinuteData;
    /**
     * secondMonthData and secondDayData are replaced by applyDate, then cleared and refilled in
     * place by updateMonthPicker before being passed to setData again.
     */
    private List<String> secondYearData,secondMonthData,secondDayData;

    private ViewPager vpTimePicker;
    private View view1,view2;
    private List<View> viewList;
    private ViewPagerAdapter adapter;
    /**
     * isInfinite is handed to both year pickers in onCreate; isSecond makes show() open on page
     * index 1.
     */
    private boolean isInfinite=false,isSecond=false;
    /**
     * When true, only the first page is added and the plain result text replaces the page
     * indicator.
     */
    private boolean isShowResult = false;
    private TextView tvCurrent,tvDate;
    private OnDateSelectListener onDateSelectListener;
    private List<String> unitList;
    //0 显示两页，1 只显示第一页，2 只显示第二页
    private int mode = 0;
    //初始日期初始化
    private int yearSelected,monthSelected,daySelected,hourSelected,minuteSelected;
    //选中颜色
    private int mColor;
    private TextView tvConfirm;
    //备用日期
    private List<String> spareDayData;
    /**
     * Hides both day pickers; getSelectedValues still parses the hidden day picker, and
     * updateDateText leaves the day out of the header.
     */
    private boolean mOnlyYearandMonth;
    /**
     * Hides the hour and minute pickers on both pages; read only in onCreate.
     */
    private boolean isHideTime = false;
    /**
     * Zero means no end year: the year list stops at the current year, and confirm and
     * updateSelection reject values that LunarDataProvider.isTimeOver flags. Any other value skips
     * that check, and values above 1931 become the last year in the list.
     */
    private int endYear = 0;

    public TimePickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_time_picker_view);
        viewList = new ArrayList<View>();
        vpTimePicker = (ViewPager) findViewById(R.id.vpTimePicker);
        // Both pages are inflated from the same layout, so the pickers share ids and must be
        // looked up through each page view separately.
        view1 = LayoutInflater.from(getContext()).inflate(R.layout.activity_two_time_pick_view, null);
        mIndicator = (PagerSlidingIndicator) findViewById(R.id.sg_message_choose);

        mGLYearPicker = (InfiniteTimePickerItemView) view1.findViewById(R.id.yearPickerItem);
        mGLMonthPicker = (InfiniteTimePickerItemView) view1.findViewById(R.id.monthPickerItem);
        mGLDayPicker = (InfiniteTimePickerItemView) view1.findViewById(R.id.dayPickerItem);
        mGLHourPicker = (InfiniteTimePickerItemView) view1.findViewById(R.id.hourPickerItem);
        mGLMinPicker = (InfiniteTimePickerItemView) view1.findViewById(R.id.minPickerItem);


        view2 = LayoutInflater.from(getContext()).inflate(R.layout.activity_two_time_pick_view, null);
        mGLYearPicker2 = (InfiniteTimePickerItemView) view2.findViewById(R.id.yearPickerItem);
        mGLMonthPicker2 = (InfiniteTimePickerItemView) view2.findViewById(R.id.monthPickerItem);
        mGLDayPicker2 = (InfiniteTimePickerItemView) view2.findViewById(R.id.dayPickerItem);
        mGLHourPicker2 = (InfiniteTimePickerItemView) view2.findViewById(R.id.hourPickerItem);
        mGLMinPicker2 = (InfiniteTimePickerItemView) view2.findViewById(R.id.minPickerItem);



        // Only the year pickers get the infinite flag; month and day unit suffixes are set on the
        // first page only.
        mGLYearPicker.setIsInfinite(isInfinite);
        mGLYearPicker2.setIsInfinite(isInfinite);
        mGLDayPicker.setTextUnit(getContext().getString(R.string.day));
        mGLMonthPicker.setTextUnit(getContext().getString(R.string.month));
        mGLYearPicker.setTextUnit(getContext().getString(R.string.year));
        mGLYearPicker2.setTextUnit(getContext().getString(R.string.year));


        // These flags take effect only if set before the dialog is first shown, since onCreate
        // runs once.
        if(isHideTime){
            mGLHourPicker.setVisibility(View.GONE);
            mGLMinPicker.setVisibility(View.GONE);
            mGLHourPicker2.setVisibility(View.GONE);
            mGLMinPicker2.setVisibility(View.GONE);
        }
        if(mOnlyYearandMonth){
            mGLDayPicker.setVisibility(View.GONE);
            mGLDayPicker2.setVisibility(View.GONE);
        }

        // Lunar year change: a negative position is clamped to 0. The month and day lists are
        // rebuilt for the new year, with the leap flag taken from the old month list's selected
        // label (labels longer than two characters). The solar page is then updated from the lunar
        // selection.
        mGLYearPicker2.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                int currentYear;
                if(position < 0){
                    currentYear = 0;
                }else{
                    currentYear = position;
                }

                updateMonthPicker(currentYear, mGLMonthPicker2.getSelectedIndex(), (secondMonthData.get(mGLMonthPicker2.getSelectedIndex()).length() > 2));
                updateSelection(false);
                updateDateText();
            }
        });
        // Lunar month change rebuilds the lunar day and month lists for the chosen position, then
        // reapplies the solar page through updateSelection(false).
        mGLMonthPicker2.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                updateMonthPicker(mGLYearPicker2.getSelectedIndex(), position, (secondMonthData.get(position).length() > 2));
                updateSelection(false);
                updateDateText();
            }
        });
        mGLDayPicker2.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                updateSelection(false);
                updateDateText();
            }
        });
        // Solar month or year change refills the day list with that month's days from
        // LunarDataProvider.getSolarDays, then re-derives the lunar page through
        // updateSelection(true).
        mGLMonthPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                updateDayPicker(mGLYearPicker.getSelectedIndex(), position);
                updateSelection(true);
                updateDateText();
            }
        });
        mGLYearPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                int currentSelectedYear = position <= -1?0:position;
                updateDayPicker(currentSelectedYear, mGLMonthPicker.getSelectedIndex());
                updateSelection(true);
                updateDateText();
            }
        });
        mGLDayPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                updateSelection(true);
                updateDateText();
            }
        });
        // Hour and minute pickers skip date conversion. Each stores its value and sets the
        // matching picker on the other page to the same index, which works because the hour and
        // minute lists are identical on both pages.
        mGLHourPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                int currentHour = position < 0 ? 0 : position;

                setHour(currentHour);
                mGLHourPicker2.setSelectedIndex(currentHour);

                mGLHourPicker2.refresh();
                updateDateText();
            }
        });
        mGLMinPicker.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                int currentMinute = position < 0 ? 0 : position;
                setMinute(currentMinute);
                mGLMinPicker2.setSelectedIndex(currentMinute);
                mGLMinPicker2.refresh();
                updateDateText();
            }
        });

        mGLHourPicker2.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                int currentHour = position < 0 ? 0 : position;

                setHour(currentHour);
                mGLHourPicker.setSelectedIndex(currentHour);

                mGLHourPicker.refresh();
                updateDateText();
            }
        });
        mGLMinPicker2.setOnSelectChangeListener(new InfiniteTimePickerItemView.OnSelectChangeListener() {
            @Override
            public void onSelectedChange(int position) {
                int currentMinute = position < 0 ? 0 : position;
                setMinute(currentMinute);
                mGLMinPicker.setSelectedIndex(currentMinute);
                mGLMinPicker.refresh();
                updateDateText();
            }
        });

        // Logs scroll offsets of the solar day picker; scroll start and end are ignored.
        mGLDayPicker.setOnScrollingChangeListener(new InfiniteTimePickerItemView.OnScrollingChangeListener() {
            @Override
            public void onScroll(int dy) {
                Log.d("mGLDayPickerView", "onScroll: =" + dy);
            }

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onScrollEnd() {

            }
        });

        // The adapter starts empty; pages are handed to it in show(), after initData has filled
        // viewList.
        adapter = new ViewPagerAdapter();
        vpTimePicker.setAdapter(adapter);
        mIndicator.setViewPager(vpTimePicker);

        yearData = new ArrayList<String>();
        monthData = new ArrayList<String>();
        dayData = new ArrayList<String>();
        hourData = new ArrayList<String>();
        minuteData = new ArrayList<String>();
        unitList = new ArrayList<String>();

        secondYearData = new ArrayList<String>();
        secondMonthData = new ArrayList<String>();
        secondDayData = new ArrayList<String>();
        secondHourData = new ArrayList<String>();
        secondMinuteData = new ArrayList<String>();
        //备用日期数组
        spareDayData = new ArrayList<String>();

        // These views must be found before initData, because showResultPage and updateDateText use
        // them.
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvCurrent = (TextView) findViewById(R.id.tv_date_show);
        tvConfirm = (TextView) findViewById(R.id.confirm);
        tvConfirm.setOnClickListener(clickListener);
        findViewById(R.id.cancle).setOnClickListener(clickListener);

        initData();
        vpTimePicker.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moving to page index 1 re-runs updateSelection(true), which rebuilds the lunar
                // pickers from the stored selection; any page change refreshes the header text.
                if (position == 1) {
                    updateSelection(true);
                }
                updateDateText();
            }
        });
        updateDateText();
        setupWindow();
    }

    /**
     * Writes the selected date into both header texts. The page test compares the current item
     * with viewList.indexOf(view2). In mode 1, view2 is absent and indexOf returns -1, so the
     * solar branch is used; in mode 2, view2 sits at index 0, so the lunar branch is used. Nothing
     * is written when a lunar date cannot be converted.
     */
    public void updateDateText(){
        int[] x = getSelectedValues();
        String year = getContext().getString(R.string.year);
        String month = getContext().getString(R.string.month);
        String day = getContext().getString(R.string.day);
        if (x != null) {
            if (vpTimePicker.getCurrentItem() != viewList.indexOf(view2)) {
                if(mOnlyYearandMonth){
                    tvDate.setText(x[0] + year + x[1] + month);
                    // Outside a Chinese locale the month label comes from monthData by x[1] - 1,
                    // e.g. month 3 reads monthData.get(2).
                    tvCurrent.setText(LocaleHelper.isChineseLocale(getContext())?tvDate.getText():(monthData.get(x[1] - 1) + "," + x[0]));
                }else {
                    tvDate.setText(x[0] + year+ x[1] + month + x[2] + day + " " + LunarDataProvider.getSuffixText(x, getContext()));
                    tvCurrent.setText(LocaleHelper.isChineseLocale(getContext())?tvDate.getText():(monthData.get(x[1] - 1) + " " + x[2] + "," + x[0] + " " + LunarDataProvider.getSuffixText(x, getContext())));
                }

            } else {
                // On the lunar page both texts show LunarDataProvider's lunar rendering of the
                // converted values.
                String text = LunarDataProvider.getLunarDateText(x, getContext());
                tvDate.setText(text);
                tvCurrent.setText(text);
            }
        }
    }

    /**
     * Checks the current selection and passes it to the listener, which the caller must ensure is
     * non-null. The dialog stays open either way. The array is returned even when rejected, and
     * null when the lunar date could not be converted.
     */
    private int[] confirm() {
        int[] x = getSelectedValues();
        if (x != null) {
            if (endYear == 0 && LunarDataProvider.isTimeOver(x)) {
                Toast.makeText(getContext(),getContext().getString(R.string.time_over_hint),Toast.LENGTH_SHORT).show();
            }else{
                onDateSelectListener.onDateSelected(x);
            }
        }
        return x;
    }

    /**
     * Builds [year, month, day, page (0 solar, 1 lunar), hour, minute] from the visible page, with
     * the real year and one-based month and day. On the solar page the picker labels are parsed as
     * numbers; on the lunar page the indexes are made one-based and converted to a solar date.
     * Returns null if the conversion fails.
     */
    private int[] getSelectedValues(){
        int[] x = new int[6];
        if (vpTimePicker.getCurrentItem() != viewList.indexOf(view2)) {
            x[0] = Integer.parseInt(mGLYearPicker.getSelectedData());
            x[1] = Integer.parseInt(mGLMonthPicker.getSelectedData());
            x[2] = Integer.parseInt(mGLDayPicker.getSelectedData());
            //x[3] 记录数值来自哪一页：0 第一页，1 第二页
            x[3] = 0;
            x[4] = Integer.parseInt(mGLHourPicker.getSelectedData());
            x[5] = Integer.parseInt(mGLMinPicker.getSelectedData());

        } else {
            // Picker indexes are zero-based, so month and day get +1; the month label is passed so
            // convertLunarDate can read the leap flag from its length.
            int[] y = convertLunarDate(mGLYearPicker2.getSelectedIndex(), mGLMonthPicker2.getSelectedIndex() + 1, mGLDayPicker2.getSelectedIndex() + 1, mGLMonthPicker2.getSelectedData());

            if(y == null){
                Log.e(getClass().getSimpleName(), "-------无效的农历时间无法转化为公历---------");
                x = null;
            }else{
                // lunarToSolar returns day, month, year in that order, so the values are reversed
                // into year, month, day.
                x[0] = y[2];
                x[1] = y[1];
                x[2] = y[0];
                x[3] = 1;
                x[4] = Integer.parseInt(mGLHourPicker2.getSelectedData());
                x[5] = Integer.parseInt(mGLMinPicker2.getSelectedData());
            }

        }
        return x;
    }

    /**
     * Fills all picker lists and decides which pages go into viewList. Order matters: yearData
     * must exist before restoreSelection, because updateDayPicker reads it, and secondYearData
     * must exist before applyDate hands it to the lunar year picker.
     */
    private void initData() {
        enforceMode();
        unitList.add(getContext().getString(R.string.year));
        unitList.add(getContext().getString(R.string.month));
        unitList.add(getContext().getString(R.string.day));
        unitList.add(getContext().getString(R.string.hour));
        unitList.add(getContext().getString(R.string.min));
        // Years run from 1931 to the current year, or to endYear if that is later than 1931; e.g.
        // endYear 2050 gives 120 entries, with index 0 being 1931.
        int max=Calendar.getInstance().get(Calendar.YEAR);
        if(endYear>1931){
            max=endYear;
        }
        for (int i = 1931; i <= max; i++) {
            yearData.add("" + i);
        }
        // getSelectedValues parses the selected month label with Integer.parseInt, so each
        // Month_array entry must be numeric text.
        String[] months = getContext().getResources().getStringArray(R.array.Month_array);
        for(int index=0; index<months.length; index++){
            monthData.add(""+months[index]);
        }
        // Zero-padded hours 00 to 23 and minutes 00 to 59 make each selected index equal its
        // numeric value, which the mirroring listeners and setHour/setMinute rely on.
        for (int i = 0; i < 24; i++) {
            String hour = String.format("%02d", i);
            hourData.add(hour);
            secondHourData.add(hour);
        }

        for (int i = 0; i < 60; i++) {
            String minute = String.format("%02d", i);
            minuteData.add(minute);
            secondMinuteData.add(minute);
        }



        mGLYearPicker.setData(yearData);
        mGLMonthPicker.setData(monthData);
        mGLHourPicker.setData(hourData);
        mGLMinPicker.setData(minuteData);

        mGLHourPicker2.setData(secondHourData);
        mGLMinPicker2.setData(secondMinuteData);

        // Puts the stored solar selection on the first page before the lunar page is derived from
        // it.
        restoreSelection();

        applySelectedColor();

        // With isShowResult only view1 is used. In modes 1 and 2, showResultPage runs here and
        // again below, adding its single page twice; ViewPagerAdapter.addPages drops the
        // duplicate.
        if(isShowResult){
            viewList.add(view1);
        }else{
            switch (mode){
                case 1:
                case 2:
                    showResultPage();
                    break;
                default:
                    viewList.add(view1);
                    break;
            }
        }

        for (int i = 1931; i <= max; i++) {
            secondYearData.add(""+i);
        }

        // Converts the stored solar selection to lunar indexes and applies them to the second
        // page.
        applyDate(computeInitialValues());
        if(isShowResult){
            showResultText();
        }else{
            switch (mode){
                case 1:
                case 2:
                    showResultPage();
                    break;
                default:
                    viewList.add(view2);
                    break;
            }
        }


    }

    /**
     * Hides the indicator and date text, shows the result text, and adds only the mode's page:
     * view1 for mode 1, otherwise view2.
     */
    private void showResultPage(){
        mIndicator.setVisibility(View.GONE);
        tvCurrent.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.GONE);
        if(mode == 1){
            viewList.add(view1);
        }else{
            viewList.add(view2);
        }
    }

    /**
     * Applies the stored solar selection to the first page; the day list is rebuilt first so the
     * day index falls within the month's real length.
     */
    private void restoreSelection(){
        updateDayPicker(yearSelected, monthSelected);
        mGLYearPicker.setSelectedIndex(yearSelected);
        mGLMonthPicker.setSelectedIndex(monthSelected);
        mGLDayPicker.setSelectedIndex(daySelected);

        mGLHourPicker.setSelectedIndex(hourSelected);
        mGLMinPicker.setSelectedIndex(minuteSelected);

        mGLYearPicker.refresh();
        mGLMonthPicker.refresh();
        mGLDayPicker.refresh();
        mGLHourPicker.refresh();
        mGLMinPicker.refresh();
    }

    /**
     * Loads the lunar pickers from d = [year index, zero-based month, zero-based day, leap flag,
     * hour, minute]. A leap year's month list has an extra entry, so the selected position shifts
     * by one when isAfterLeapMonth is true and by one more for the leap month itself; e.g. month
     * index 5 with isAfterLeapMonth true and leap flag 0 becomes position 6.
     */
    private void applyDate(int[] d){
        // These calls replace the list objects, which updateMonthPicker later clears and refills.
        secondMonthData = LunarDataProvider.getInstance().getLunarMonths(d[0]);
        secondDayData = LunarDataProvider.getInstance().getLunarDays(d[0], d[1] + 1, d[3] > 0);

        mGLYearPicker2.setData(secondYearData);
        mGLMonthPicker2.setData(secondMonthData);
        mGLDayPicker2.setData(secondDayData);

        mGLYearPicker2.setSelectedIndex(d[0]);

        if (LunarDataProvider.getInstance().isAfterLeapMonth(d[0], d[1])) {
            d[1]++;
        }

        if(d[3] > 0){
            d[1]++;
        }

        mGLMonthPicker2.setSelectedIndex(d[1]);
        mGLDayPicker2.setSelectedIndex(d[2]);

        mGLHourPicker2.setSelectedIndex(d[4]);
        mGLMinPicker2.setSelectedIndex(d[5]);

        mGLYearPicker2.refresh();
        mGLMonthPicker2.refresh();
        mGLDayPicker2.refresh();
        mGLHourPicker2.refresh();
        mGLMinPicker2.refresh();
    }

    /**
     * Converts the stored solar date to lunar indexes. solarToLunar takes day, month, year and
     * returns day, month, year and a leap flag, which become [year index, zero-based month,
     * zero-based day, leap flag, hour, minute]. A January 1931 date before the lunar new year
     * gives lunar year 1930, index -1, which is clamped to 0.
     */
    private int[] computeInitialValues(){
        int[] d = LunarCalendar.solarToLunar(daySelected + 1, monthSelected + 1, yearSelected + 1931);
        if (d != null) {
            int day = d[0] -1;
            d[0] = (d[2] - 1931 == - 1) ? 0 : (d[2] - 1931);
            d[1] = d[1] - 1;
            d[2] = day;
        }

        return new int[]{d[0], d[1], d[2], d[3], hourSelected, minuteSelected};
    }

    /**
     * A colour of 0 is the unset default and leaves everything as is; otherwise all ten pickers,
     * the confirm text and the indicator use it.
     */
    private void applySelectedColor(){
        if(mColor != 0){

            mGLYearPicker.setPaintSelectedColor(mColor);
            mGLMonthPicker.setPaintSelectedColor(mColor);
            mGLDayPicker.setPaintSelectedColor(mColor);
            mGLHourPicker.setPaintSelectedColor(mColor);
            mGLMinPicker.setPaintSelectedColor(mColor);

            mGLYearPicker2.setPaintSelectedColor(mColor);
            mGLMonthPicker2.setPaintSelectedColor(mColor);
            mGLDayPicker2.setPaintSelectedColor(mColor);
            mGLHourPicker2.setPaintSelectedColor(mColor);
            mGLMinPicker2.setPaintSelectedColor(mColor);

            tvConfirm.setTextColor(mColor);
            mIndicator.setCheckedBackgroundColor(mColor);
        }
    }

    /**
     * The first super.show() runs onCreate, which builds viewList. Only then are the pages given
     * to the adapter and the starting page chosen, and the window size is applied again after
     * showing.
     */
    @Override
    public void show() {
        super.show();
        adapter.addPages(viewList);
        if(isSecond){
            showSecondPage();
        }else{
            showFirstPage();
        }
        if(isShowResult){
            showResultText();
        }
        Window window =getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    /**
     * The date setters store zero-based offsets used as picker indexes: year minus 1931, month and
     * day minus one; e.g. setYear(2020) stores 89 and setMonth(1) stores 0. Hour and minute are
     * stored unchanged.
     */
    public void setYear(int year){
        yearSelected=year-1931;
    }

    public void setMonth(int month){
        monthSelected=month-1;
    }

    public void setDay(int day){
        daySelected=day-1;
    }
    public void setHour(int hour){
        hourSelected=hour;
    }
    public void setMinute(int minute){
        minuteSelected=minute;

    }

    /**
     * Receives the int[6] from getSelectedValues: year, month, day, source page (0 solar, 1
     * lunar), hour and minute.
     */
    public interface OnDateSelectListener{
        public void onDateSelected(int[] values);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.onDateSelectListener = listener;
    }

    /**
     * Rebuilds the solar day list for a year index and month index, clamping both into range
     * first; e.g. year index 200 with 120 years becomes 119.
     */
    private void updateDayPicker(int currentYearIndex, int currentMonthIndex) {

        Log.d("setData", "setRightGLDays: ");
        if(currentYearIndex >= yearData.size()){
            currentYearIndex = yearData.size() - 1;
        }

        if(currentYearIndex < 0){
            currentYearIndex = 0;
        }

        if(currentMonthIndex >= monthData.size()){
            currentMonthIndex = monthData.size() - 1;
        }

        if(currentMonthIndex < 0){
            currentMonthIndex = 0;
        }

        int y = Integer.parseInt(yearData.get(currentYearIndex));
        dayData = LunarDataProvider.getSolarDays(y, currentMonthIndex + 1);
        mGLDayPicker.setData(dayData);
    }

    /**
     * Refills the lunar day list for the year index and month position, using the caller's leap
     * flag, then refills the month list for that year; both are then set on the lunar pickers. The
     * year index is clamped to the solar year range, which spans the same years as secondYearData.
     */
    private void updateMonthPicker(int currentYearIndex, int currentMonthIndex, boolean isBigMoon) {
        if(secondDayData != null){
            secondDayData.clear();
        }

        if(currentYearIndex >= yearData.size()){
            currentYearIndex = yearData.size() - 1;
        }

        if(currentYearIndex < 0){
            currentYearIndex = 0;
        }

        if(currentMonthIndex >= monthData.size()){
            currentMonthIndex = monthData.size();
        }

        if(currentMonthIndex < 0){
            currentMonthIndex = 0;
        }

        secondDayData.addAll(LunarDataProvider.getInstance().getLunarDays(currentYearIndex, currentMonthIndex, isBigMoon));
        if(secondMonthData != null){
            secondMonthData.clear();
        }
        secondMonthData.addAll(LunarDataProvider.getInstance().getLunarMonths(currentYearIndex));
        mGLDayPicker2.setData(secondDayData);
        mGLMonthPicker2.setData(secondMonthData);

    }

    /**
     * Turns a lunar selection into a solar date. monthIndex is the one-based position in the lunar
     * month list, which holds one extra entry in a leap year. With getLeapMonth returning 4,
     * positions 4, 5 and 6 give months 4, 4 and 5, and a label longer than two characters marks
     * month 4 as the leap one. getSelectedValues treats a null result as an invalid date.
     */
    private int[] convertLunarDate(int yearIndex, int monthIndex, int dayIndex, String monthText){
        int tempMonth = LunarDataProvider.getInstance().getLeapMonth(yearIndex);
        if(tempMonth > 0 && tempMonth <= (monthIndex - 1)) {
            monthIndex -= 1;
        }
        return LunarCalendar.lunarToSolar(dayIndex, monthIndex, Integer.parseInt(secondYearData.get(yearIndex)), monthText.length() > 2);
    }

    public void setSelectedColor(int color){
        mColor = color;
    }

    /**
     * Read in show(): true opens on page index 1.
     */
    public void setStartOnSecondPage(boolean isSecondPage){
        isSecond = isSecondPage;
    }

    /**
     * Read in initData and show(): only the first page is kept, and the plain result text is
     * shown.
     */
    public void setShowResultOnly(boolean isShowResult){
        this.isShowResult = isShowResult;
    }

    public void showSecondPage(){
        vpTimePicker.setCurrentItem(1);
    }

    public void showFirstPage(){
        vpTimePicker.setCurrentItem(0);
    }

    /**
     * Hides the indicator and date text and shows the result text. In a Chinese locale it copies
     * the date text; otherwise it keeps what updateDateText already wrote.
     */
    public void showResultText(){
        mIndicator.setVisibility(View.GONE);
        tvCurrent.setVisibility(View.VISIBLE);
        tvDate.setVisibility(View.GONE);
        tvCurrent.setText(LocaleHelper.isChineseLocale(getContext())?tvDate.getText():tvCurrent.getText());
    }

    /**
     * Copies the visible page's values into the stored selection and rebuilds the pages. true
     * re-derives the lunar pickers from it, and false reapplies the solar pickers. Unconvertible
     * dates, and dates isTimeOver flags while endYear is 0, leave the selection and both pages
     * unchanged.
     */
    private void updateSelection(boolean isUpdateUI){
        int[] d = getSelectedValues();
        if (d != null && (endYear !=0 || !LunarDataProvider.isTimeOver(d))) {
            setYear(d[0]);
            setMonth(d[1]);
            setDay(d[2]);
            setHour(d[4]);
            setMinute(d[5]);
            if(isUpdateUI){
                applyDate(computeInitialValues());
            }else{
                restoreSelection();
            }
        }
    }

    /**
     * Cancel only dismisses. Confirm runs only when a listener is set, because confirm calls it
     * directly, and it does not close the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancle) {
                dismiss();
            } else if (id == R.id.confirm) {
                if (onDateSelectListener != null) {
                    confirm();
                }
            }
        }
    };

    /**
     * The pager's page objects are the views themselves: instantiateItem adds the stored view to
     * the container and returns it, so isViewFromObject compares by identity.
     */
    private static class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        /**
         * Skips views already held, so repeated calls or duplicate entries add each view once.
         */
        public void addPages(List<View> pages) {
            if(views == null) {
                views = new ArrayList<View>();
            }
            for (View view:pages
                 ) {
                if(!views.contains(view))
                    views.add(view);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from both the container and views, so getCount drops by one for
            // each destroyed page.
            super.destroyItem(container, position, object);
            container.removeView(views.get(position));
            views.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

    }

    //设置窗体
    private void setupWindow(){
        // Docks the dialog at the bottom with full width and wrapped height, and sets a
        // transparent window background and the dialog_in_out animation.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        //测量显示区域高度=屏幕高度- 状态栏高度 - 应用区域以上高度 = 标题栏+内容栏
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置透明的window背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        window.setWindowAnimations(R.style.dialog_in_out);
    }

    public void setYearMonthOnly(boolean isYearandMonth){
        mOnlyYearandMonth = isYearandMonth;
    }
    /**
     * Read in initData, confirm and updateSelection; it must be set before the first show() to
     * change the year list.
     */
    public void setEndYear(int endY){
        endYear = endY;
    }

    public void setInfinite(boolean isInfinite){
        this.isInfinite = isInfinite;
    }

    /**
     * Outside a Chinese locale, enforceMode overrides any mode with 1, the solar page only.
     */
    public void setMode(int mode){
        this.mode = mode;
        enforceMode();
    }

    private void enforceMode(){
        if(!LocaleHelper.isChineseLocale(getContext())){
            mode = 1;
        }
    }
}
