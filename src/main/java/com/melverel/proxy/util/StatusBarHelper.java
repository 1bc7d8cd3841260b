package com.melverel.proxy.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Status bar tint: when the window is drawn under a translucent status bar, a view of the status
 * bar height is added at the top of the decor view (or of the given parent) and coloured.
 */
public class StatusBarHelper {

    private final Config config;
    private final boolean translucentStatus;
    private final boolean statusBarAvailable;
    private View tintView;

    /**
     * @param parent where the tint view goes; null for the window's decor view
     */
    public StatusBarHelper(Activity activity, ViewGroup parent) {
        config = new Config(activity.getResources());
        int flags = activity.getWindow().getAttributes().flags;
        translucentStatus = Build.VERSION.SDK_INT >= 19
                && (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        statusBarAvailable = translucentStatus
                && (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
                && config.getStatusBarHeight() > 0;
        if (statusBarAvailable) {
            if (parent == null) {
                parent = (ViewGroup) activity.getWindow().getDecorView();
            }
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            tintView.setLayoutParams(params);
            tintView.setVisibility(View.GONE);
            parent.addView(tintView);
        }
    }

    public Config getConfig() {
        return config;
    }

    /**
     * True when the window had FLAG_TRANSLUCENT_STATUS when this helper was built.
     */
    public boolean isTranslucentStatus() {
        return translucentStatus;
    }

    /**
     * True when content is drawn under a visible status bar, so a tint is shown.
     */
    public boolean isStatusBarAvailable() {
        return statusBarAvailable;
    }

    public void setVisible(boolean visible) {
        if (tintView != null) {
            tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setColor(int color) {
        if (tintView != null) {
            tintView.setBackgroundColor(color);
        }
    }

    public void setAlpha(float alpha) {
        if (tintView != null) {
            tintView.setAlpha(alpha);
        }
    }

    /**
     * Removes the tint view; the helper is not used afterwards.
     */
    public void recycle() {
        if (tintView != null && tintView.getParent() != null) {
            ((ViewGroup) tintView.getParent()).removeView(tintView);
        }
        tintView = null;
    }

    /**
     * System bar sizes.
     */
    public static class Config {

        private final int statusBarHeight;

        Config(Resources res) {
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
