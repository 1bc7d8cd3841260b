/*
 * Filter header with three mutually exclusive tabs (all, online sales, offline sales) and a
 * separate time button; choices go to one listener as positions 0 to 3. A tab click resets the
 * three tab colors and turns the clicked tab orange. The time button only turns itself orange and
 * leaves the tab highlight alone. "All" starts highlighted, and the time button returns to its
 * normal color only when setTimeColor(false) is called from outside.
 */
package com.melverel.proxy.customer.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.f.view.RxViews;

public class SubAccountFilterHeaderView extends LinearLayout {
    private TextView allButton;
    private TextView onlineSalesButton;
    private TextView offlineSalesButton;
    private TextView timeButton;
    /**
     * Optional: until it is set, clicks still change colors but nothing is reported.
     */
    private OnAccountHeaderClickListener listener;

    public SubAccountFilterHeaderView(Context context) {
        this(context, null);
    }

    public SubAccountFilterHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubAccountFilterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View inflate = inflate(getContext(), R.layout.common_sub_account_filter_header, this);
        allButton = (TextView) inflate.findViewById(R.id.account_all);
        onlineSalesButton = (TextView) inflate.findViewById(R.id.account_online_sales_list);
        offlineSalesButton = (TextView) inflate.findViewById(R.id.account_offline_sales_list);
        timeButton = (TextView) inflate.findViewById(R.id.account_time);
        // The header starts on the "all" tab without notifying the listener.
        setHightColor(allButton);
        // The three tabs register through RxViews.debounceClicks, while the time button uses a
        // plain click listener.
        RxViews.debounceClicks(allButton, v -> {
            resetTextColors();
            setHightColor(allButton);
            if (listener != null) {
                listener.onItemSelected(0);
            }
        });
        RxViews.debounceClicks(onlineSalesButton, v -> {
            resetTextColors();
            setHightColor(onlineSalesButton);
            if (listener != null) {
                listener.onItemSelected(1);
            }
        });
        RxViews.debounceClicks(offlineSalesButton, v -> {
            resetTextColors();
            setHightColor(offlineSalesButton);
            if (listener != null) {
                listener.onItemSelected(2);
            }
        });
        timeButton.setOnClickListener(v -> {
            // Only the time button changes color; the tab colors are untouched, so a tab and the
            // time button can both show orange.
            setTimeColor(true);
            if (listener != null) {
                listener.onItemSelected(3);
            }
        });
    }

    /**
     * Covers the three tabs only, never the time button.
     */
    private void resetTextColors() {
        allButton.setTextColor(ContextCompat.getColor(getContext(), R.color.item_info_color));
        onlineSalesButton.setTextColor(ContextCompat.getColor(getContext(), R.color.item_info_color));
        offlineSalesButton.setTextColor(ContextCompat.getColor(getContext(), R.color.item_info_color));
    }

    private void setHightColor(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
    }

    public void setTimeColor(boolean isTimeChange) {
        if (isTimeChange) {
            timeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
        } else {
            timeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.item_info_color));
        }
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnClickAccountHeaderListener(OnAccountHeaderClickListener l) {
        listener = l;
    }

    public interface OnAccountHeaderClickListener {
        void onItemSelected(int itemPosition);
    }
}
