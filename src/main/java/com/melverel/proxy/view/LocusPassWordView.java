package com.melverel.proxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melverel.proxy.util.LockPatternPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 lock pattern. Points are numbered 0-8 row by row, and a pattern is the string of the
 * selected indexes in order, e.g. "0124678". That string is what LockPatternPrefs stores.
 */
public class LocusPassWordView extends View {

    /** Patterns with fewer points are reported as too short. */
    private static final int MIN_POINTS = 4;

    private static final int COLOR_NORMAL = 0xFFA5A5A5;
    private static final int COLOR_SELECTED = 0xFFFF7F24;
    private static final int COLOR_ERROR = 0xFFFF3B30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    private float radius;

    private final List<Integer> selected = new ArrayList<>();
    private float touchX;
    private float touchY;
    private boolean touching;
    private boolean error;
    private boolean hideLine;

    private OnCompleteListener completeListener;
    private OnSelectChangedListener selectChangedListener;
    private final Runnable clearTask = this::resetPassword;

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The grid is the largest centred square; each point sits in the middle of its cell.
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cell = side / 3;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3) + cell / 2;
            pointY[i] = top + cell * (i / 3) + cell / 2;
        }
        radius = cell / 4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(radius / 8);
        if (!hideLine && !selected.isEmpty()) {
            path.reset();
            path.moveTo(pointX[selected.get(0)], pointY[selected.get(0)]);
            for (int index : selected) {
                path.lineTo(pointX[index], pointY[index]);
            }
            if (touching) {
                path.lineTo(touchX, touchY);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? color : COLOR_NORMAL);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX[i], pointY[i], radius, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pointX[i], pointY[i], radius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new pattern replaces whatever is still shown.
                resetPassword();
                touching = true;
                selectPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                selectPointAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (selected.isEmpty()) {
                    break;
                }
                if (selected.size() < MIN_POINTS) {
                    showError(500L);
                    if (completeListener != null) {
                        completeListener.onPasswordTooShort();
                    }
                } else if (completeListener != null) {
                    completeListener.onComplete(getPattern());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Selects the point under (x, y) if it is free. A free point halfway between the last one and
     * the new one (e.g. 1 between 0 and 2) is selected first, as the line passes over it.
     */
    private void selectPointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (selected.contains(i) || Math.hypot(x - pointX[i], y - pointY[i]) > radius * 1.5) {
                continue;
            }
            if (!selected.isEmpty()) {
                int last = selected.get(selected.size() - 1);
                int row = last / 3 + i / 3;
                int column = last % 3 + i % 3;
                if (row % 2 == 0 && column % 2 == 0 && !selected.contains(row / 2 * 3 + column / 2)) {
                    addPoint(row / 2 * 3 + column / 2);
                }
            }
            addPoint(i);
            return;
        }
    }

    private void addPoint(int index) {
        selected.add(index);
        if (selectChangedListener != null) {
            selectChangedListener.onSelectChanged(index);
        }
    }

    private String getPattern() {
        StringBuilder pattern = new StringBuilder();
        for (int index : selected) {
            pattern.append(index);
        }
        return pattern.toString();
    }

    public void setIsHideLine(boolean hideLine) {
        this.hideLine = hideLine;
        invalidate();
    }

    /**
     * True when password equals the pattern stored for the current account.
     */
    public boolean checkPassword(String password) {
        return LockPatternPrefs.getPattern(getContext()).equals(password);
    }

    public void savePassword(String password) {
        LockPatternPrefs.setPattern(getContext(), password);
    }

    /**
     * Shows the current pattern in the error colour, then clears it after ms.
     */
    public void showError(long ms) {
        error = true;
        invalidate();
        clearPassword(ms);
    }

    /**
     * Clears the pattern after ms.
     */
    public void clearPassword(long ms) {
        removeCallbacks(clearTask);
        postDelayed(clearTask, ms);
    }

    /** A clear still pending when the screen goes away is dropped: its listener's screen is gone. */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }

    /**
     * Clears the pattern and the error state now; OnSelectChangedListener.onReset is called when
     * points were selected.
     */
    public void resetPassword() {
        removeCallbacks(clearTask);
        error = false;
        boolean hadPoints = !selected.isEmpty();
        selected.clear();
        invalidate();
        if (hadPoints && selectChangedListener != null) {
            selectChangedListener.onReset();
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    public void setSelectChangedListener(OnSelectChangedListener listener) {
        selectChangedListener = listener;
    }

    public interface OnCompleteListener {
        /** The finger was lifted after at least MIN_POINTS points. */
        void onComplete(String password);

        /** The finger was lifted after fewer than MIN_POINTS points. */
        void onPasswordTooShort();
    }

    public interface OnSelectChangedListener {
        /** A point (index 0-8) was added to the pattern. */
        void onSelectChanged(int index);

        /** The pattern was cleared. */
        void onReset();
    }
}
