package com.melverel.hsh.newtimepickerlibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of strings showing five rows with the selected one in the middle. A touch
 * drag moves the rows; on release the picker settles on the row nearest the middle and reports
 * it. setData and setSelectedIndex report nothing.
 */
public class TimePickerItemView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private List<String> data = new ArrayList<>();

    private int selectedIndex;

    /**
     * Distance in pixels the selected row is drawn below the middle while dragging.
     */
    private float offset;

    private float lastY;

    private int indexAtTouchDown;

    private boolean scrolling;

    private ValueAnimator settleAnimator;

    private int selectedColor = Color.DKGRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnSelectChangeListener selectChangeListener;

    private OnScrollingChangeListener scrollingChangeListener;

    /**
     * Whether the rows wrap around from the last item to the first.
     */
    protected boolean infinite;

    /**
     * Drawn after every item's text, e.g. a unit.
     */
    protected String textUnit = "";

    /**
     * Drawn once at the right end of the selected row.
     */
    protected String dateText = "";

    public TimePickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The selected index is kept, brought into the new list's range.
     */
    public void setData(List<String> list) {
        data = list;
        selectedIndex = validIndex(selectedIndex);
        invalidate();
    }

    /**
     * Takes effect on screen with the next refresh().
     */
    public void setSelectedIndex(int index) {
        selectedIndex = validIndex(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedData() {
        return data.get(selectedIndex);
    }

    public void refresh() {
        invalidate();
    }

    public void setPaintSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    public void setOnScrollingChangeListener(OnScrollingChangeListener listener) {
        scrollingChangeListener = listener;
    }

    /**
     * Wraps the index into the list when infinite, else clamps it to the first or last item.
     */
    private int validIndex(int index) {
        int count = data.size();
        if (count == 0) {
            return 0;
        }
        return infinite ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
        int count = data.size();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selectedIndex + i;
            if (count == 0 || (!infinite && (index < 0 || index >= count))) {
                continue;
            }
            paint.setTextSize(sp(i == 0 ? 18 : 15));
            paint.setColor(i == 0 ? selectedColor : Color.GRAY);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float y = middle + offset + i * itemHeight - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(data.get(validIndex(index)) + textUnit, getWidth() / 2f, y, paint);
        }
        if (dateText.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(sp(12));
            paint.setColor(selectedColor);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(dateText, getWidth(), middle - (metrics.ascent + metrics.descent) / 2, paint);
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
                indexAtTouchDown = selectedIndex;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    if (scrollingChangeListener != null) {
                        scrollingChangeListener.onScrollStart();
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
        return true;
    }

    /**
     * Moving down brings earlier items to the middle. Without wrapping, the first and last items
     * stop at the middle. Each new middle item is passed to onScroll.
     */
    private void scrollBy(float dy) {
        int count = data.size();
        float itemHeight = itemHeight();
        offset += dy;
        while (offset > itemHeight / 2 && (infinite || selectedIndex > 0)) {
            offset -= itemHeight;
            moveTo(selectedIndex - 1);
        }
        while (offset < -itemHeight / 2 && (infinite || selectedIndex < count - 1)) {
            offset += itemHeight;
            moveTo(selectedIndex + 1);
        }
        if (!infinite && ((selectedIndex <= 0 && offset > 0) || (selectedIndex >= count - 1 && offset < 0))) {
            offset = 0;
        }
        invalidate();
    }

    private void moveTo(int index) {
        selectedIndex = validIndex(index);
        if (scrollingChangeListener != null) {
            scrollingChangeListener.onScroll(selectedIndex);
        }
    }

    /**
     * Slides the middle row back into place, then ends the scroll and reports a changed index.
     */
    private void settle() {
        settleAnimator = ValueAnimator.ofFloat(offset, 0);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(animation -> {
            offset = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!scrolling) {
                    return;
                }
                scrolling = false;
                if (scrollingChangeListener != null) {
                    scrollingChangeListener.onScrollEnd();
                }
                if (selectedIndex != indexAtTouchDown && selectChangeListener != null) {
                    selectChangeListener.onSelectedChange(selectedIndex);
                }
            }
        });
        settleAnimator.start();
    }

    public interface OnSelectChangeListener {

        void onSelectedChange(int index);
    }

    public interface OnScrollingChangeListener {

        /**
         * index is the item now in the middle.
         */
        void onScroll(int index);

        void onScrollStart();

        void onScrollEnd();
    }
}
