/*
 * Scrolls a ListView, smoothly where the platform offers it and by animating the selection
 * otherwise. scrollToTop starts a smooth scroll to item 0, then jumps there outright after 300 ms.
 * The list ends at the top even if the smooth scroll stops short.
 */
package com.melverel.proxy.util;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ListView;

public class ListViewUtils {
    public static void scrollToTop(final ListView listView) {
        if (listView != null) {
            smoothScrollTo(listView, 0);
            //延迟后再直接定位到顶部
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(0);
                }
            }, 300);
        }
    }

    /**
     * 平滑滚动
     */
    @SuppressLint("NewApi")
    public static void smoothScrollTo(ListView mListView, int pos) {
        try {
            // smoothScrollToPositionFromTop exists from API 11; older versions use the animator
            // path.
            if (Build.VERSION.SDK_INT >= 11) {
                mListView.smoothScrollToPositionFromTop(pos, 0);
            } else {
                scrollWithAnimation(pos, mListView);
            }
        } catch (NoSuchMethodError e) {
            // Covers devices that report API 11 or higher yet lack the method.
            scrollWithAnimation(pos, mListView);
        }
    }

    static void scrollWithAnimation(int idx, final ListView mListView) {
        mListView.setSelection(idx);
        // Animates from the first visible item to idx, and each update jumps the selection to the
        // animated position.
        ValueAnimator valueAnimator =
                ValueAnimator.ofInt(mListView.getFirstVisiblePosition(), idx);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mListView.setSelection((Integer) animation.getAnimatedValue());
            }
        });
        //每项30ms
        valueAnimator.setDuration(mListView.getFirstVisiblePosition() * 30);
        // e.g. a first visible position of 10 gives a 300 ms animation.
        valueAnimator.start();
    }
}
