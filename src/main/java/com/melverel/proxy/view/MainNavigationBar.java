package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar for a ViewPager: one tab per page (icon from PageIconProvider, title from
 * getPageTitle) with a count badge. The current page's tab is selected. A second tap on the same
 * tab within DOUBLE_TAP_TIMEOUT ms is a double tap.
 */
public class MainNavigationBar extends LinearLayout {

    private static final long DOUBLE_TAP_TIMEOUT = 300;

    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private TabTouchListener tabTouchListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int lastClickedPosition = -1;
    private long lastClickTime;

    public MainNavigationBar(Context context) {
        this(context, null);
    }

    public MainNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Its own background, so that both label colours read whatever the window shows behind it.
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        PagerAdapter adapter = pager.getAdapter();
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            int icon = adapter instanceof PageIconProvider ? ((PageIconProvider) adapter).getPageIcon(i) : 0;
            final Tab tab = new Tab(getContext(), adapter.getPageTitle(i), icon);
            tab.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN && tabTouchListener != null) {
                    tabTouchListener.onTabTouched(position);
                }
                return false;
            });
            tab.setOnClickListener(v -> onTabClick(tab, position));
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    private void onTabClick(Tab tab, int position) {
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = position == lastClickedPosition && now - lastClickTime < DOUBLE_TAP_TIMEOUT;
        lastClickedPosition = position;
        // A double tap does not start the next one.
        lastClickTime = doubleTap ? 0 : now;
        viewPager.setCurrentItem(position, false);
        if (tabTouchListener != null) {
            if (doubleTap) {
                tabTouchListener.onTabDoubleClicked(tab, position);
            } else {
                tabTouchListener.onTabClicked(tab, position);
            }
        }
    }

    public void setOnNavigationTabTouchListener(TabTouchListener listener) {
        tabTouchListener = listener;
    }

    /**
     * Receives the pager's page changes after the bar has updated its tabs.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public Tab getTab(int position) {
        return tabs.get(position);
    }

    /**
     * One tab: icon over title, with the badge at the icon's top right.
     */
    public static class Tab extends FrameLayout {

        private final EnhancedRedCircleView badge;

        public Tab(Context context, CharSequence title, int icon) {
            super(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView iconView = new ImageView(context);
            if (icon != 0) {
                iconView.setImageResource(icon);
            }
            content.addView(iconView);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            titleView.setTextColor(new ColorStateList(
                    new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                    new int[] {DrawableUtils.getPrimaryColor(context), 0xFF666666}));
            content.addView(titleView);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            badge = new EnhancedRedCircleView(context);
            badge.setTextColor(Color.WHITE);
            badge.setGravity(Gravity.CENTER);
            badge.setVisibility(GONE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.leftMargin = AppUtils.dpToPx(context, 24);
            params.topMargin = AppUtils.dpToPx(context, 2);
            addView(badge, params);
        }

        /**
         * Hides the badge while hidden is true; the last count shows again when it turns false.
         */
        public void setBadgeHidden(boolean hidden) {
            badge.setForceHide(hidden);
        }

        /**
         * Shows count on the badge unless hidden; a count of 0 or less hides it.
         */
        public void setBadgeCount(boolean hidden, int count) {
            badge.setText(String.valueOf(count));
            badge.updateCount(hidden, count);
        }
    }

    public interface TabTouchListener {
        void onTabTouched(int position);

        void onTabClicked(Tab tab, int position);

        void onTabDoubleClicked(Tab tab, int position);
    }

    /**
     * Implemented by the pager's adapter to give each page's tab icon (a drawable resource).
     */
    public interface PageIconProvider {
        int getPageIcon(int position);
    }
}
