package com.melverel.proxy.f.view;

import android.view.View;
import android.widget.AbsListView;

import com.c.a.c.c_2;

import g.c.b_2;

import java.util.concurrent.TimeUnit;

/**
 * RxJava view 事件工具
 */
public class RxViews {

    /**
     * 防抖点击事件
     *
     * @param view
     * @param consumer
     */
    public static void debounceClicks(View view, b_2<Void> consumer) {
        // A null view is skipped silently, so nothing is subscribed.
        if (view != null) {
            com.c.a.b.a_2.a(view)
                    .b(800, TimeUnit.MILLISECONDS) // throttle 只取第一次点击事件
                    .a(g.a.b.a_2.a())
                    .a(consumer, t -> com.b.a.a.a.a.a.a_2.a(t));
        }
    }

    /**
     * 防抖点击Item事件
     *
     * @param view
     * @param consumer
     */
    public static void debounceItemClicks(AbsListView view, b_2<com.c.a.c.a_2> consumer) {
        // A null list view is skipped silently. This chain has no scheduler call before
        // subscribing, unlike debounceClicks.
        if (view != null) {
            c_2.a(view)
                    .b(800, TimeUnit.MILLISECONDS) // throttle 只取第一次点击事件
                    .a(consumer, t -> com.b.a.a.a.a.a.a_2.a(t));
        }
    }

    /**
     * 指定的时间进行循环
     *
     */
    public static void intervalEmit(long interval, TimeUnit unit, b_2<Long> action) {
        g.a_2.a(interval, unit)
                .a(g.a.b.a_2.a())
                .a(action, t -> com.b.a.a.a.a.a.a_2.a(t));
    }
}
