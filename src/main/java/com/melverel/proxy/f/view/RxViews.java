/*
 * Turns view clicks, list item clicks and a timer into RxJava streams and subscribes the given
 * action to each, printing any stream error instead of passing it on. Click streams are throttled
 * so quick repeated taps run the action once; the timer is the only stream whose subscription is
 * returned.
 */
package com.melverel.proxy.f.view;

import android.view.View;
import android.widget.AbsListView;

import com.jakewharton.rxbinding.widget.RxAdapterView;

import rx.functions.Action1;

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
    public static void debounceClicks(View view, Action1<Void> consumer) {
        if (view != null) {
            // throttleFirst keeps the first click and drops any within the next 800 ms: clicks at
            // 0, 300 and 900 ms run the consumer at 0 and 900.
            com.jakewharton.rxbinding.view.RxView.clicks(view)
                    .throttleFirst(800, TimeUnit.MILLISECONDS) // throttle 只取第一次点击事件
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(consumer, t -> t.printStackTrace());
        }
    }

    /**
     * 防抖点击Item事件
     *
     * @param view
     * @param consumer
     */
    public static void debounceItemClicks(AbsListView view, Action1<com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent> consumer) {
        if (view != null) {
            RxAdapterView.itemClickEvents(view)
                    .throttleFirst(800, TimeUnit.MILLISECONDS) // throttle 只取第一次点击事件
                    .subscribe(consumer, t -> t.printStackTrace());
        }
    }

    /**
     * 指定的时间进行循环
     *
     * @return the subscription, which the caller unsubscribes to stop the loop
     */
    public static rx.Subscription intervalEmit(long interval, TimeUnit unit, Action1<Long> action) {
        // The ticks count up from 0, and the first one arrives one interval after subscribing.
        return rx.Observable.interval(interval, unit)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(action, t -> t.printStackTrace());
    }
}
