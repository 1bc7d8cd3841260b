package com.melverel.proxy.view.helper;

import android.app.Activity;

/**
 * Keeps an activity's swipe-back flag. No screen in the app adds swipe-back, so the flag only
 * records what the activity asked for.
 */
public class ViewHelper {

    private boolean enabled = true;

    public static ViewHelper init(Activity activity) {
        return new ViewHelper();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
