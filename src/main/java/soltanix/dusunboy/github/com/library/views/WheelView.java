/*
 * Touch events drive two pieces of state: offset, the drag within a row, and currentItem, which
 * scrollBy steps through setCurrentItem whenever offset passes half a row. onDraw reads both, so
 * every change ends in invalidate. On lift, settle slides the leftover offset to zero and then
 * closes the scroll that the first move opened. The adapter supplies the item count, the text and
 * a text size per item, and its data changes only trigger a redraw.
 */
package soltanix.dusunboy.github.com.library.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import soltanix.dusunboy.github.com.library.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel drawing the adapter's strings, with the current item in the centre row. A touch
 * drag moves the items; each time another item crosses the centre it becomes current and the
 * changing listeners are told. On release the wheel settles on the current item and the
 * scrolling listeners are told.
 */
public class WheelView extends View {

    private TextWheelAdapter adapter;

    /**
     * Rows the height is split into; onDraw also draws one extra row past each end, so 5 gives
     * rows -3 to 3 around the current item.
     */
    private int visibleItems = 5;

    private int currentItem;

    /**
     * Distance in pixels the current item is drawn below the centre row while dragging.
     */
    private float offset;

    private float lastY;

    /**
     * Set by the first move of a drag and cleared when the settle animation ends, so each started
     * report is paired with one finished report.
     */
    private boolean scrolling;

    /**
     * Kept so that a new touch can cancel it; cancelling still runs onAnimationEnd, which reports
     * the earlier scroll as finished.
     */
    private ValueAnimator settleAnimator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidate();
    }

    public void setViewAdapter(TextWheelAdapter viewAdapter) {
        if (adapter != viewAdapter) {
            adapter = viewAdapter;
            adapter.registerDataSetObserver(observer);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored. A new index is reported to the changing
     * listeners.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private float itemHeight() {
        // A 500 px view with 5 visible items gives 100 px rows; the floor of 1 covers a height of
        // 0 before layout.
        return Math.max(1, getHeight() / (float) visibleItems);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centre = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centre - itemHeight / 2, getWidth(), centre - itemHeight / 2, paint);
        canvas.drawLine(0, centre + itemHeight / 2, getWidth(), centre + itemHeight / 2, paint);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            paint.setTextSize(adapter.getTextSize(index));
            paint.setColor(i == 0 ? Color.DKGRAY : Color.GRAY);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The baseline centres the text on its row, since ascent is negative; with centre 250,
            // offset 20, row -1 and 100 px rows, the row centre is 250 + 20 - 100 = 170.
            float y = centre + offset + i * itemHeight - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        // Returning true for every action, including down, is what makes the view receive the
        // following move and up events.
        return true;
    }

    /**
     * Moving down brings earlier items to the centre. The first and last items cannot be dragged
     * past the centre row.
     */
    private void scrollBy(float dy) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float itemHeight = itemHeight();
        offset += dy;
        // With 100 px rows and a 160 px drag down, 160 becomes 60 with the previous item current,
        // then -40 with the one before it, so the current item changes each time an item crosses
        // half a row.
        while (offset > itemHeight / 2 && currentItem > 0) {
            offset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (offset < -itemHeight / 2 && currentItem < count - 1) {
            offset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        // At the first or last item there is nothing left to bring in, so offset is clamped to 0
        // instead of pulling past the end.
        if ((currentItem <= 0 && offset > 0) || (currentItem >= count - 1 && offset < 0)) {
            offset = 0;
        }
        invalidate();
    }

    private void settle() {
        // scrollBy has already chosen the current item, so settling only slides the remaining
        // offset, at most half a row, back to zero in 200 ms.
        settleAnimator = ValueAnimator.ofFloat(offset, 0);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A tap without movement never set scrolling, so it reports nothing.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(WheelView.this);
                    }
                }
            }
        });
        settleAnimator.start();
    }
}
