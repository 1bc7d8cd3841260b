/*
 * Keeps a ViewPager responsive to multi-finger gestures while a child has asked it not to
 * intercept touches. requestDisallowInterceptTouchEvent records that request. dispatchTouchEvent
 * lifts it for one event when more than one pointer is down, then restores it. In edit mode
 * nothing is recorded and dispatch returns false.
 */
package com.melverel.proxy.gallery.album.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持多点触屏的 viewpager;
 */
public class MultiTouchViewPager extends ViewPager {

    private boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (!isInEditMode()) {
            this.disallowIntercept = disallowIntercept;
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (!isInEditMode()) {
            // With two or more pointers, interception is switched back on for just this event so
            // the pager can react. It is then set back to true, since that was the recorded state.
            if (motionEvent.getPointerCount() > 1 && disallowIntercept) {
                requestDisallowInterceptTouchEvent(false);
                boolean handled = super.dispatchTouchEvent(motionEvent);
                requestDisallowInterceptTouchEvent(true);
                return handled;
            } else {
                // Any exception thrown while a single pointer is dispatched is swallowed, and the
                // event is reported as handled.
                try {
                    return super.dispatchTouchEvent(motionEvent);
                } catch (Exception e) {
                    // ignore exceptions thrown while dispatching
                    return true;
                }
            }
        }
        return false;
    }
}
