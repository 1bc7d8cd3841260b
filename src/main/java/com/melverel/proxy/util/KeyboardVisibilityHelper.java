package com.melverel.proxy.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    /**
     * Listener interface to receive notification of when the keyboard shows/hides itself.
     * Callback should never be {@code null}.
     */
    public interface OnKeyboardVisibilityListener {

        /**
         * Called whenever the visibility of the keyboard changes.
         *
         * @param visible true if the keyboard is visible, false otherwise
         */
        void onVisibilityChanged(boolean visible);
    }

    /**
     * This utility method allows this helper to provide a simple interface to be notified of keyboard
     * events. For this the activity needs window layout resize on soft input mode.
     *
     * @param activity the activity
     * @param listener the listener for this events
     */
    public static void addKeyboardListener(Activity activity, OnKeyboardVisibilityListener listener) {
        // Uses the first child of android.R.id.content, so setContentView must have run, or
        // getChildAt(0) returns null. The listener is never removed.
        final View rootView = getRootContentView(activity);
        final ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            // Shown means the root height minus the visible frame height exceeds 100dp. With a
            // 1920 px root, a 1100 px frame and density 3 (300 px threshold), 820 > 300 counts as
            // visible.
            private final int threshold = Math.round(AppUtils.dpToPxRounded(activity, 100.0F));
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);

                int height = rootView.getRootView().getHeight();
                boolean visible = height - visibleFrame.height() > threshold;

                // Fires only on a change. wasVisible starts false, so a hidden keyboard at the
                // first layout gives no callback.
                if (visible != wasVisible) {
                    wasVisible = visible;

                    listener.onVisibilityChanged(visible);
                }
            }
        });
    }

    private static View getRootContentView(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
