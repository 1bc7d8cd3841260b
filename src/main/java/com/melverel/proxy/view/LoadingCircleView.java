/*
 * A round progress indicator drawn entirely in onDraw: a stroked ring, a translucent fill inside
 * it, a progress arc over the ring, and centered text. Progress runs from 0 to max and shows as a
 * percentage. A progress of -1 hides the arc and shows the message from setTextMsg instead. The
 * setters without "Sim" take color resource ids and resolve them, while the Sim variants and
 * setFillColor take color values directly. setTextSize and setRingWidthDip take dp. None of the
 * color or size setters invalidate, so their effect appears at the next redraw.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melverel.proxy.util.AppUtils;

public class LoadingCircleView extends View {
    private int max = 100;
    private int progress = 0;
    private int ringWidth;
    private int ringColor;
    private int progressColor;
    private int fillColor;
    private int textColor;
    private int textSize;
    private String text = null;
    private Paint paint;
    private Context context;
    private float outerLayer;
    private float innerLayer;
    private Paint fillLayer;
    private Paint ringLayer;
    private Resources resources;
    private String percentText;

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        resources = context.getResources();
        paint.setAntiAlias(true);
        // 设置圆弧初始化默认的宽度
        ringWidth = AppUtils.dpToPx(context, 5);
        // 设置圆弧的默认颜色
        ringColor = Color.BLACK;
        // 设置圆弧默认的填充颜色
        fillColor = 0x66000000;
        // 设置进度的颜色
        progressColor = Color.WHITE;
        textColor = Color.parseColor("#bebebe");
        textSize = AppUtils.dpToPx(getContext(), 14);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    /**
     * A negative max is clamped to 0, and a progress above the new max is pulled down to it.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (this.progress > max) {
            this.progress = max;
        }
        this.max = max;
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized void setProgress(int progress) {
        // Any value outside 0..max other than -1 is ignored silently and the previous progress
        // stays.
        if (progress >= 0 && progress <= max || progress == -1) {
            this.progress = progress;
            invalidate();
        }
    }

    public synchronized int getProgress() {
        return this.progress;
    }

    public void setRingColor(int ringColor) {
        this.ringColor = resources.getColor(ringColor);
    }

    // 设置圆弧的颜色
    public void setSimRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = resources.getColor(progressColor);
    }

    // 设置进度的颜色
    public void setSimProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = resources.getColor(textColor);
    }

    public void setTextSize(int pix) {
        this.textSize = AppUtils.dpToPx(context, (float) pix);
    }

    public void setTextMsg(String text) {
        this.text = text;
    }

    public void setRingWidthDip(int ringWidth) {
        this.ringWidth = AppUtils.dpToPx(context, (float) ringWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
            /*
             * 画最外层圆形效果
			 */
        int orginPointLen = this.getWidth() / 2;
        // The center uses half the width for both axes, and the radius lies in the middle of the
        // stroke so the ring stays inside the view. For example, width 100 with a 10 px ring gives
        // center 50 and radius 45, so the stroke spans 40 to 50 px from the center.
        int ringRadius = orginPointLen - ringWidth / 2;
        outerLayer = orginPointLen;
        /*
         * 画内层背景
		 */
        innerLayer = ringRadius;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ringColor);
        paint.setStrokeWidth(ringWidth);
        /*
        * 画出圆弧
        */
        ringLayer = paint;
        canvas.drawCircle(outerLayer, outerLayer, innerLayer, ringLayer);
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStrokeWidth(ringWidth);
        fillLayer = fillPaint;
        // The fill is drawn after the ring with the same radius, so its translucent color also
        // covers the inner half of the ring stroke.
        canvas.drawCircle(outerLayer, outerLayer, innerLayer, fillLayer);
        if (progress >= 0) {
            RectF oval = new RectF(orginPointLen - ringRadius, orginPointLen - ringRadius,
                    orginPointLen + ringRadius, orginPointLen + ringRadius);
            paint.setColor(progressColor);
            // Angles run clockwise from the 3 o'clock position, so 260 starts just left of the
            // top. The sweep uses integer math: progress 25 of 100 gives 90 degrees.
            canvas.drawArc(oval, 260, 360 * progress / max, false, paint);
        }
        paint.setColor(textColor);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        if (progress < 0) {
            float textW = paint.measureText(text);
            // Moving the baseline down by half the text size roughly centers the text vertically.
            canvas.drawText(text, orginPointLen - textW / 2, orginPointLen + textSize / 2, paint);
        } else {

            // Shows the progress as a whole percent, truncated. For example, 1 of 3 gives 1000 ×
            // (1/30) = 33.3, shown as 33%.
            percentText = (int) (1000 * ((double) progress / (10.0 * max))) + "%";
            float textW = paint.measureText(percentText);
            canvas.drawText(percentText, orginPointLen - textW / 2, orginPointLen + textSize / 2, paint);
        }
        super.onDraw(canvas);
    }
}
