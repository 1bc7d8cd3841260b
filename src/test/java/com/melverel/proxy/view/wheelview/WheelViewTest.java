/*
 * Drags a non-cyclic wheel of nine items, valued 1 to 9, with hand-built touch events and reads
 * the selected index after each drag. The wheel is measured and laid out at 100 by 200 px because
 * it has no window. One item's height is taken as 40 dp times the display density, so each drag
 * moves a whole number of items.
 */
package com.melverel.proxy.view.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The wheel that the renewal year picker reads its choice from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

    @Test
    public void draggingUpByTwoItemsSelectsTheThird() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setCyclic(false);
        wheel.setAdapter(new WheelViewAdapter() {
            @Override
            public int getItemsCount() {
                return 9;
            }

            @Override
            public Object getItem(int index) {
                return index + 1;
            }

            @Override
            public int indexOf(Object o) {
                // Inverse of getItem: the value 3 maps back to index 2.
                return (Integer) o - 1;
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 200);
        // At density 1 an item is 40 px, so the first drag ends 80 px above where it started.
        float item = 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;

        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 150, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 50, 150 - item, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 50, 150 - 2 * item, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 50, 150 - 2 * item, 0));

        // Two items up from index 0 selects index 2, which holds the value 3.
        assertEquals(2, wheel.getCurrentItem());
        // Dragging past the first item stops there on a wheel that is not cyclic.
        wheel.onTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_DOWN, 50, 0, 0));
        // Ten items down from index 2 would be index -8, far past the first item.
        wheel.onTouchEvent(MotionEvent.obtain(0, 5000, MotionEvent.ACTION_MOVE, 50, 10 * item, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, 50, 10 * item, 0));
        assertEquals(0, wheel.getCurrentItem());
    }
}
