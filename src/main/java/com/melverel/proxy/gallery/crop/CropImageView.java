/*
 * Keeps one crop frame, cropRect, over a picture drawn with FIT_CENTER and lets touches edit it.
 * The frame is emptied by a new bitmap or a size change, and ensureCropRect rebuilds it from
 * getDisplayRect on the next draw, touch or getCropRect call. On touch-down, findTouchMode picks a
 * mode. Each move passes its delta to applyMove, which clamps it to the picture, and up or cancel
 * ends the gesture.
 */
package com.melverel.proxy.gallery.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it; dragging near an edge or corner resizes it. The frame always stays on the picture. Both
 * rects are in view coordinates.
 */
public class CropImageView extends ImageView {
    /**
     * Edge flags are separate bits so a corner combines one horizontal and one vertical edge, e.g.
     * EDGE_LEFT | EDGE_TOP = 3; MOVE is only ever used alone.
     */
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE = 16;

    private final RectF cropRect = new RectF();
    private final Paint outsidePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch distance, in pixels, within which an edge is grabbed; also the smallest frame side.
     */
    private final float touchSize;
    private int touchMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // 24dp: at density 2 touchSize is 48px, so an edge is grabbed within 48px and the frame
        // can't be resized below 96px a side.
        touchSize = 24 * getResources().getDisplayMetrics().density;
        outsidePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        cropRect.setEmpty();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picture moves with the view size, so the frame starts over.
        cropRect.setEmpty();
    }

    /**
     * Where the picture is drawn, in view coordinates; empty without a picture.
     */
    public RectF getDisplayRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Maps the drawable's own size through the image matrix, then adds the padding because
            // the matrix places the picture within the content area.
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }

    /**
     * The crop frame, in view coordinates. It starts as the picture inset by a tenth on each side.
     */
    public RectF getCropRect() {
        ensureCropRect();
        // A copy, so callers can't move the frame by changing the returned rect.
        return new RectF(cropRect);
    }

    private void ensureCropRect() {
        if (cropRect.isEmpty()) {
            RectF display = getDisplayRect();
            cropRect.set(display);
            // Example: a picture drawn at (40,100)-(1040,900) gives insets of 100 and 80, so the
            // frame starts at (140,180)-(940,820).
            cropRect.inset(display.width() / 10, display.height() / 10);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureCropRect();
        // Still empty here means there is no picture, so nothing is drawn over the view.
        if (cropRect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Dims everything outside the frame.
        canvas.drawRect(0, 0, width, cropRect.top, outsidePaint);
        // Top and bottom bands span the full width and the side bands only the frame's height, so
        // no area is dimmed twice.
        canvas.drawRect(0, cropRect.bottom, width, height, outsidePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, outsidePaint);
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, outsidePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ensureCropRect();
                touchMode = findTouchMode(x, y);
                lastX = x;
                lastY = y;
                // A touch away from the frame is not claimed, so the rest of that gesture is not
                // delivered to this view.
                return touchMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != 0) {
                    applyMove(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int findTouchMode(float x, float y) {
        boolean inVertical = y > cropRect.top - touchSize && y < cropRect.bottom + touchSize;
        boolean inHorizontal = x > cropRect.left - touchSize && x < cropRect.right + touchSize;
        int mode = 0;
        // Left is tested before right and top before bottom, so when a narrow frame puts both in
        // reach the left or top edge wins.
        if (inVertical && Math.abs(x - cropRect.left) < touchSize) {
            mode |= EDGE_LEFT;
        } else if (inVertical && Math.abs(x - cropRect.right) < touchSize) {
            mode |= EDGE_RIGHT;
        }
        if (inHorizontal && Math.abs(y - cropRect.top) < touchSize) {
            mode |= EDGE_TOP;
        } else if (inHorizontal && Math.abs(y - cropRect.bottom) < touchSize) {
            mode |= EDGE_BOTTOM;
        }
        // Moving is chosen only inside the frame and away from every edge.
        if (mode == 0 && cropRect.contains(x, y)) {
            mode = MOVE;
        }
        return mode;
    }

    private void applyMove(float dx, float dy) {
        RectF bounds = getDisplayRect();
        if (touchMode == MOVE) {
            // The whole frame moves, stopped at the picture's edges.
            dx = Math.max(bounds.left - cropRect.left, Math.min(bounds.right - cropRect.right, dx));
            dy = Math.max(bounds.top - cropRect.top, Math.min(bounds.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        // The smallest side is twice touchSize, or the picture's shorter side when the picture is
        // smaller than that.
        float minSize = Math.min(touchSize * 2, Math.min(bounds.width(), bounds.height()));
        if ((touchMode & EDGE_LEFT) != 0) {
            // The left edge stops at the picture's left and at minSize short of the right edge;
            // the other three edges are bounded the same way.
            cropRect.left = Math.max(bounds.left, Math.min(cropRect.right - minSize, cropRect.left + dx));
        }
        if ((touchMode & EDGE_RIGHT) != 0) {
            cropRect.right = Math.min(bounds.right, Math.max(cropRect.left + minSize, cropRect.right + dx));
        }
        if ((touchMode & EDGE_TOP) != 0) {
            cropRect.top = Math.max(bounds.top, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
        }
        if ((touchMode & EDGE_BOTTOM) != 0) {
            cropRect.bottom = Math.min(bounds.bottom, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
        }
    }
}
