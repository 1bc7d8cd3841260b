/*
 * Wraps ChoiceTimeFragment, a panel for picking the time range of a record filter. The range and
 * label arrive as arguments, which restoreArguments reads during onCreate, or later through
 * setTimeRange and setTimeText. showSelection highlights the matching preset and copies the range
 * into the editable custom range. Presets report straight to the listener; the two date fields
 * edit customStart and customEnd through pickTime, and only the confirm button reports those.
 * startTime, endTime and timeText change only when the host sets them.
 */
package com.melverel.proxy.ticket.util;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melverel.hsh.newtimepickerlibrary.view.TimePickerDialog;
import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;
import com.melverel.proxy.util.DateHelper;

import java.util.Calendar;

/**
 * Holder of the time filter panel shown under the record filter bars.
 */
public class TimeSelectView {

    /**
     * The private constructor keeps the holder itself from being created.
     */
    private TimeSelectView() {
    }

    /**
     * Panel choosing a time range in milliseconds and its label. A preset reports its range at
     * once; "其他时间" takes a start and an end from the timepicker library's date picker and reports
     * them on confirm. "全部" reports 0, 0 and an empty label (no range). A click on the shadow
     * below the panel reports onTimeCleared.
     */
    public static class ChoiceTimeFragment extends BaseFragment {

        public static final String EXTRA_START_TIME = "extra_start_time";
        public static final String EXTRA_END_TIME = "extra_end_time";
        public static final String EXTRA_TIME_TEXT = "extra_time_text";

        /**
         * Label reported with a confirmed custom range.
         */
        private static final String OTHER_TIME = "其他时间";

        /**
         * Times are milliseconds since the epoch, from Date.getTime or Calendar.getTimeInMillis;
         * 0, 0 means no range.
         */
        public interface TimeListener {
            void onTimeSelected(long startTime, long endTime, String timeText);

            void onTimeCleared();
        }

        /**
         * Every report is skipped while no listener is set.
         */
        private TimeListener listener;
        private long startTime;
        private long endTime;
        private String timeText;
        // The custom range being edited, reported only on confirm.
        private long customStart;
        private long customEnd;

        private TextView[] presets;
        private TextView startView;
        private TextView endView;

        public static ChoiceTimeFragment newInstance(long startTime, long endTime, String timeText) {
            ChoiceTimeFragment fragment = new ChoiceTimeFragment();
            Bundle bundle = new Bundle();
            bundle.putLong(EXTRA_START_TIME, startTime);
            bundle.putLong(EXTRA_END_TIME, endTime);
            bundle.putString(EXTRA_TIME_TEXT, timeText);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        protected void restoreArguments(Bundle savedInstanceState) {
            // Arguments come from newInstance; without them the fields stay 0, 0 and null.
            Bundle args = getArguments();
            if (args != null) {
                startTime = args.getLong(EXTRA_START_TIME);
                endTime = args.getLong(EXTRA_END_TIME);
                timeText = args.getString(EXTRA_TIME_TEXT);
            }
        }

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_choice_time;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            presets = new TextView[]{
                    (TextView) view.findViewById(R.id.time_all),
                    (TextView) view.findViewById(R.id.time_today),
                    (TextView) view.findViewById(R.id.time_this_week),
                    (TextView) view.findViewById(R.id.time_last_week),
                    (TextView) view.findViewById(R.id.time_this_month),
                    (TextView) view.findViewById(R.id.time_last_month)};
            for (TextView preset : presets) {
                // The label sent is the button's own text, so showSelection can match it again
                // when the host passes it back.
                preset.setOnClickListener(v -> onPresetClick(v.getId(), ((TextView) v).getText().toString()));
            }
            startView = (TextView) view.findViewById(R.id.time_start);
            endView = (TextView) view.findViewById(R.id.time_end);
            startView.setOnClickListener(v -> pickTime(true));
            endView.setOnClickListener(v -> pickTime(false));
            // Reports the custom range as currently held, under OTHER_TIME.
            view.findViewById(R.id.time_confirm).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTimeSelected(customStart, customEnd, OTHER_TIME);
                }
            });
            view.findViewById(R.id.time_shadow).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTimeCleared();
                }
            });
            // Shows the range from the arguments now that the preset views exist.
            showSelection();
        }

        public void setListener(TimeListener listener) {
            this.listener = listener;
        }

        public void setTimeRange(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            showSelection();
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
            showSelection();
        }

        private void onPresetClick(int id, String label) {
            long start = 0;
            long end = 0;
            // Each preset asks DateHelper for its bounds as Dates; time_all keeps 0, 0 and reports
            // an empty label, which showSelection reads as that preset.
            if (id == R.id.time_all) {
                label = "";
            } else if (id == R.id.time_today) {
                start = DateHelper.getTodayStart().getTime();
                end = DateHelper.getTodayEnd().getTime();
            } else if (id == R.id.time_this_week) {
                start = DateHelper.getWeekStart().getTime();
                end = DateHelper.getWeekEnd().getTime();
            } else if (id == R.id.time_last_week) {
                start = DateHelper.getLastWeekStart().getTime();
                end = DateHelper.getLastWeekEnd().getTime();
            } else if (id == R.id.time_this_month) {
                start = DateHelper.getMonthStart().getTime();
                end = DateHelper.getMonthEnd().getTime();
            } else if (id == R.id.time_last_month) {
                start = DateHelper.getLastMonthStart().getTime();
                end = DateHelper.getLastMonthEnd().getTime();
            }
            if (listener != null) {
                listener.onTimeSelected(start, end, label);
            }
        }

        /**
         * Opens the library's date picker on the current start (or end) time, or on now when none
         * is set. The picker does not close itself on confirm, so it is dismissed here.
         */
        private void pickTime(final boolean start) {
            long current = start ? customStart : customEnd;
            Calendar calendar = Calendar.getInstance();
            if (current != 0) {
                calendar.setTimeInMillis(current);
            }
            // The dialog is built on the host activity, so pickTime needs the fragment attached.
            final TimePickerDialog dialog = new TimePickerDialog(getActivity());
            dialog.setYear(calendar.get(Calendar.YEAR));
            // Calendar months run 0-11 and the picker's run 1-12, hence the +1 here and the -1
            // when the picked values are read.
            dialog.setMonth(calendar.get(Calendar.MONTH) + 1);
            dialog.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            dialog.setMinute(calendar.get(Calendar.MINUTE));
            dialog.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.orange));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // values: {year, month 1-12, day, page, hour, minute}. A start counts from the first
            // second of the picked minute, an end up to its last millisecond.
            dialog.setOnDateSelectListener(values -> {
                Calendar picked = Calendar.getInstance();
                // clear() drops the current seconds and milliseconds that getInstance would
                // otherwise carry over; values[3] is not read.
                picked.clear();
                picked.set(values[0], values[1] - 1, values[2], values[4], values[5]);
                if (start) {
                    customStart = picked.getTimeInMillis();
                } else {
                    // 59999 ms reaches the minute's last millisecond: an end picked at 14:30
                    // covers up to 14:30:59.999.
                    customEnd = picked.getTimeInMillis() + 59999;
                }
                showCustomRange();
                dialog.dismiss();
            });
            dialog.show();
        }

        /**
         * Highlights the preset whose label is the current text; with another label the current
         * range is shown as the custom range.
         */
        private void showSelection() {
            // presets is null until onViewCreated, so the setters may run before the view exists
            // and their values are shown later.
            if (presets == null) {
                return;
            }
            // Null and 时间 both count as no label, which selects time_all: timeText 时间 lights
            // time_all as "全部" would.
            String label = timeText == null || "时间".equals(timeText) ? "" : timeText;
            for (TextView preset : presets) {
                // time_all matches the empty label; the other presets match when their displayed
                // text equals the label.
                boolean selected = preset.getId() == R.id.time_all ? label.isEmpty() : label.equals(preset.getText().toString());
                preset.setTextColor(ContextCompat.getColor(getActivity(), selected ? R.color.white : R.color.black));
                preset.setBackgroundResource(selected ? R.drawable.shape_common_select_button : R.drawable.shape_common_button);
            }
            // Copying the range here drops any custom pick not yet confirmed whenever the
            // selection is shown again.
            customStart = startTime;
            customEnd = endTime;
            showCustomRange();
        }

        private void showCustomRange() {
            // Both fields show only the minute, so the 59999 ms added to an end does not appear.
            startView.setText(DateHelper.formatDate(customStart, "yyyy-MM-dd HH:mm"));
            endView.setText(DateHelper.formatDate(customEnd, "yyyy-MM-dd HH:mm"));
        }
    }
}
