package com.melverel.proxy.view.swipeback;

import android.app.Activity;

/**
 * Keeps an activity's swipe-back flag. No screen in the app adds swipe-back, so the flag only
 * records what the activity asked for.
 */
public class SwipeBackHelper {

    private boolean swipeBackEnable = true;

    public static SwipeBackHelper get(Activity activity) {
        return new SwipeBackHelper();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
