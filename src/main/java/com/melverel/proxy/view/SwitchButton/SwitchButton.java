package com.melverel.proxy.view.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

/**
 * On/off switch: its label (android:text, saying what checked means) with, at its right end, a
 * rounded track with a round thumb at its left (off) or right (on) end. A click toggles it, as for
 * any CompoundButton.
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON = 0xFFFF7F24;
    private static final int TRACK_OFF = 0xFFDDDDDD;
    private static final int THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int trackWidth;
    private final int trackHeight;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The track is 48 x 28 dp, in room kept at the right of the label.
        float density = getResources().getDisplayMetrics().density;
        trackWidth = (int) (48 * density);
        trackHeight = (int) (28 * density);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + trackWidth, getPaddingBottom());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The label's size, at least as high as the track.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), resolveSize(Math.max(getMeasuredHeight(),
                trackHeight + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = trackHeight / 2f;
        float left = getWidth() - getPaddingRight();
        float top = (getHeight() - trackHeight) / 2f;
        track.set(left, top, left + trackWidth, top + trackHeight);
        paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        // The thumb is 2 px smaller than the track's height on each side.
        paint.setColor(THUMB);
        float cx = isChecked() ? track.right - radius : track.left + radius;
        canvas.drawCircle(cx, track.centerY(), radius - 2, paint);
    }
}
