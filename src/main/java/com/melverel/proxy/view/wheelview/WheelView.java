/*
 * Keeps a single pixel offset as the wheel's state, which drawing, the current item, dragging,
 * flinging and settling all read or move. A drag moves it directly through moveBy. On release a
 * Scroller fling starts, computeScroll feeds the fling's positions back through moveBy, and once
 * the scroller stops it starts a short scroll to the nearest multiple of itemHeight. On a cyclic
 * wheel, indexes may run past the item count and are folded back by wrap; a non-cyclic wheel's
 * offset is clamped to its first and last items.
 */
package com.melverel.proxy.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

/**
 * Vertical wheel of its adapter's items, the current one in the middle band. It scrolls by
 * dragging or flinging and then settles on the nearest item; a cyclic wheel wraps around its ends.
 * With labelOnly it shows only the current item and does not scroll.
 */
public class WheelView extends View {

    /**
     * The height in items at the preferred size only; onDraw draws as many rows as the real height
     * holds.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CURRENT = 0xFF333333;
    private static final int COLOR_OTHER = 0xFFAAAAAA;
    private static final int COLOR_LINE = 0xFFDDDDDD;

    /**
     * Read on every draw and touch. When true, onDraw shows only the current item and onTouchEvent
     * ignores touches.
     */
    public boolean labelOnly;

    private WheelViewAdapter adapter;
    /**
     * When true, offset is unbounded and indexes wrap. When false, moveBy and the fling bounds
     * keep offset in 0..(count-1)*itemHeight.
     */
    private boolean cyclic = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40 dp in pixels: the offset step per item and the height of the middle band.
     */
    private final int itemHeight;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /** Scroll position in px: item i is centred when offset is i * itemHeight. */
    private int offset;
    private float lastY;
    /**
     * Set from ACTION_DOWN until release; computeScroll does not settle while it is set, so the
     * wheel stays where the finger holds it.
     */
    private boolean touching;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item. requestLayout is needed because the width
        // depends on the widest item text.
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCurrentItem(int index) {
        // Stops any running fling or settle, so it cannot carry the wheel away from the requested
        // item.
        scroller.forceFinished(true);
        // The index is not clamped here. getCurrentItem folds it through wrap, so index 7 in a
        // 5-item wheel reads back as 2.
        offset = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        // Rounds to the nearest item, so mid-scroll it reports the item over the centre: offset
        // 100 with itemHeight 40 gives round(2.5) = 3.
        return wrap(Math.round(offset / (float) itemHeight));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Maps any index into 0..count-1, e.g. -1 to the last item. */
    private int wrap(int index) {
        int count = count();
        // Java's % keeps the dividend's sign, hence the added count and the second %. For example,
        // index -1 with count 5 gives (-1 + 5) % 5 = 4.
        return count == 0 ? 0 : (index % count + count) % count;
    }

    private String text(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    /** Moves by dy px; a wheel that is not cyclic stops at its first and last items. */
    private void moveBy(int dy) {
        offset += dy;
        if (!cyclic) {
            // With count 0 the upper bound is negative, and max(0, ...) pins offset to 0.
            offset = Math.max(0, Math.min(offset, (count() - 1) * itemHeight));
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textWidth = 0;
        for (int i = 0; i < count(); i++) {
            // Measures every item's text on each pass, so the width follows the widest item;
            // itemHeight is added as side room.
            textWidth = Math.max(textWidth, (int) paint.measureText(text(i)));
        }
        setMeasuredDimension(
                resolveSize(textWidth + itemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Moves a text baseline so that the text is centred on y.
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        if (labelOnly) {
            paint.setColor(COLOR_CURRENT);
            canvas.drawText(text(getCurrentItem()), x, centerY + baseline, paint);
            return;
        }
        paint.setColor(COLOR_LINE);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // floor keeps first right for the negative offsets of a cyclic wheel. Offset -10 with
        // itemHeight 40 gives first -1 and shift 30, where integer division would give 0.
        int first = (int) Math.floor((double) offset / itemHeight);
        int shift = offset - first * itemHeight;
        // This counts the rows drawn on each side of the centre, one more than fit, and the loop
        // adds one more below, so rows cut off at either edge still appear while scrolling.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int k = -half; k <= half + 1; k++) {
            int index = first + k;
            if (!cyclic && (index < 0 || index >= count)) {
                continue;
            }
            // Item first+k sits k rows from the centre, moved up by shift.
            float y = centerY + k * itemHeight - shift;
            // Only an item whose centre lies inside the middle band is drawn in the dark colour.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? COLOR_CURRENT : COLOR_OTHER);
            canvas.drawText(text(wrap(index)), x, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to parents when there is nothing to scroll.
        if (labelOnly || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                touching = true;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up makes lastY - y positive, which raises offset and brings later items
                // to the centre.
                moveBy((int) (lastY - event.getY()));
                // lastY moves by the same truncated int that was applied, so the fraction the cast
                // drops carries into the next move instead of being lost.
                lastY -= (int) (lastY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                velocityTracker.computeCurrentVelocity(1000);
                // A cyclic wheel flings with near-unbounded limits; a non-cyclic one uses the same
                // bounds that moveBy enforces.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (count() - 1) * itemHeight;
                // Negated because offset grows as the finger moves up, while getYVelocity is
                // negative for upward motion.
                scroller.fling(0, offset, 0, -(int) velocityTracker.getYVelocity(), 0, 0, min, max);
                // Released here and obtained again on the next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Applies the scroller's position as a delta through moveBy, so the non-cyclic clamp
            // still holds, and moveBy's invalidate brings the next computeScroll.
            moveBy(scroller.getCurrY() - offset);
        } else if (!touching && offset % itemHeight != 0) {
            // Settles on the nearest item.
            int target = Math.round(offset / (float) itemHeight) * itemHeight;
            // Settles over 200 ms. Afterwards offset is a multiple of itemHeight and this branch
            // stops firing.
            scroller.startScroll(0, offset, 0, target - offset, 200);
            invalidate();
        }
    }
}
