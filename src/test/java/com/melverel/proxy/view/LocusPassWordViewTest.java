/*
 * Feeds touch events to a pattern view sized to 300 by 300 px, so its nine points sit on a 3 by 3
 * grid of 100 px cells. draw sends a down at the first point, moves through the rest and an up at
 * the last. The listener appends either the reported pattern or "short" to one buffer, which each
 * test then checks.
 */
package com.melverel.proxy.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The lock pattern entered by touch, as the lock screens take it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocusPassWordViewTest {

    private LocusPassWordView view;
    private final StringBuilder reported = new StringBuilder();

    @Before
    public void setUp() {
        view = new LocusPassWordView(RuntimeEnvironment.getApplication());
        // Measure and layout are done by hand because the view has no window, and without a size
        // it has nowhere to place its points.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                reported.append(password);
            }

            @Override
            public void onPasswordTooShort() {
                reported.append("short");
            }
        });
    }

    /** Draws through the given points (0-8, row by row, cells of 100 px). */
    private void draw(int... points) {
        // All events share one timestamp, so only their positions differ.
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(action, time, points[i]);
        }
        // The up repeats the last point so the finger is lifted on it.
        touch(MotionEvent.ACTION_UP, time, points[points.length - 1]);
    }

    private void touch(int action, long time, int point) {
        view.onTouchEvent(MotionEvent.obtain(time, time, action,
                50 + 100 * (point % 3), 50 + 100 * (point / 3), 0));
    }

    @Test
    public void patternDrawnThroughPointsIsReported() {
        // From 0 to 2 the line passes over 1, which joins the pattern.
        draw(0, 2, 5, 8);
        assertEquals("01258", reported.toString());
    }

    @Test
    public void fewerThanFourPointsIsTooShort() {
        // Three points, fewer than four, give the too-short callback instead of a pattern.
        draw(4, 5, 8);
        assertEquals("short", reported.toString());
    }
}
