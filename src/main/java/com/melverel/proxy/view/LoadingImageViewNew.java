/*
 * A loading overlay that draws a rounded translucent backdrop, a centered cloud bitmap, a rotating
 * ring bitmap below it, and a line of message text. An ObjectAnimator repeatedly drives the
 * "angle" property from 0 to 1 through setAngle, which redraws. getAngle scales that fraction by
 * 360 and speed, so the default speed of 2 gives two turns per 1.2 s cycle. The animator starts
 * when the view becomes visible while attached, or is attached while visible. It is cancelled when
 * the view is hidden or detached. The size comes from the cloud bitmap and the message width, not
 * from the parent's measure spec.
 */
package com.melverel.proxy.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melverel.proxy.R;
import com.melverel.proxy.util.AppUtils;

/**
 * 加载的云动画
 */
public class LoadingImageViewNew extends View {

    private Bitmap cloudBitmap;
    private Bitmap circleBitmap;
    private Matrix rotateMatrix;
    private Matrix baseMatrix;

    private int radius = 20;
    private int backColor = Color.BLACK;
    private int backAlpha = 200;
    private float angle = 0;
    private int speed = 2;


    private Paint backPaint;

    private ObjectAnimator rotateAnimator;
    private RectF bounds = null;

    public LoadingImageViewNew(Context context) {
        super(context);
        initView();
    }

    public LoadingImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingImageViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingImageViewNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!TextUtils.isEmpty(message)) {
            float textWidth = textPaint.measureText(message);
            // The width is twice the cloud width unless the message is wider, in which case it is
            // the text width plus a side margin on each side. For example, a 60 px cloud and 150
            // px text give 150 + 2 × margin. The height is twice the cloud width in both branches.
            float width = cloudBitmap.getWidth() * 2 > textWidth ? (cloudBitmap.getWidth() * 2) : (textWidth + marginLeftRight * 2);
            int height = (int) (cloudBitmap.getWidth() * 2);
            setMeasuredDimension((int) width, height);
        } else {
            int width = cloudBitmap.getWidth() * 2;
            setMeasuredDimension(width, width);
        }
        // bounds takes the final measured size and is later drawn as the rounded backdrop in
        // onDraw.
        bounds.left = 0;
        bounds.top = 0;
        bounds.bottom = getMeasuredHeight();
        bounds.right = getMeasuredWidth();
    }

    private void initView() {
        bounds = new RectF();
        cloudBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_loading_cloud);
        circleBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_loading_circle);

        rotateMatrix = new Matrix();
        // ObjectAnimator finds the "angle" property through the public setAngle by reflection, so
        // that setter must keep its name and float parameter.
        rotateAnimator = ObjectAnimator.ofFloat(this, "angle", 0f, 1f);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // One animation cycle lasts 1200 ms.
        rotateAnimator.setDuration(1000 * 6 / 5);

        backPaint = new Paint();
        textPaint = new Paint();

        initBackPaint();
        initTextPaint();


        baseMatrix = new Matrix();
        baseMatrix = rotateMatrix;
        // The animation starts here only if the view is already attached; otherwise on attach.
        startAnimation();
    }

    private void initBackPaint() {
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(backColor);
        backPaint.setAlpha(backAlpha);
        backPaint.setAntiAlias(true);
    }

    /**
     * 文字画笔
     */
    private Paint textPaint;
    private int textSize;
    private int marginTop;//上边距

    private int marginLeftRight;//左右边距

    private void initTextPaint() {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textSize = AppUtils.dpToPx(getContext(), 16);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        marginTop=getContext().getResources().getDimensionPixelSize(R.dimen.load_marginTop);
        marginLeftRight=getContext().getResources().getDimensionPixelSize(R.dimen.load_marginLeftRight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.drawRoundRect(bounds, radius, radius, backPaint);
        canvas.restore();

        canvas.save();
        // The pivot is the ring bitmap's own center, because the canvas is translated to the
        // ring's position before the ring is drawn with this matrix.
        rotateMatrix.setRotate(getAngle(), circleBitmap.getWidth() / 2, circleBitmap.getHeight() / 2);
        // Centers the cloud in the view, then lifts it by 5 dp.
        canvas.translate((getWidth() - cloudBitmap.getWidth()) / 2, (getHeight() - cloudBitmap.getHeight()) / 2 - AppUtils.dpToPx(getContext(), 5));
        canvas.drawBitmap(cloudBitmap, 0, 0, null);
        canvas.restore();

        canvas.save();
        // The ring's top edge is the cloud width plus half the cloud height, minus the ring height
        // and 6 dp. For example, a 60×40 cloud and a 20 px ring give 60 + 20 - 20 px, less 6 dp.
        int h = cloudBitmap.getWidth() + (cloudBitmap.getHeight()) / 2 - circleBitmap.getHeight() - AppUtils.dpToPx(getContext(), 6);
        canvas.translate((getWidth() - circleBitmap.getWidth()) / 2, h);
        canvas.drawBitmap(circleBitmap, rotateMatrix, null);
        canvas.restore();
        rotateMatrix.set(baseMatrix);


        // With no message set, the default loading string is stored into message, so later measure
        // passes also count its width.
        if (TextUtils.isEmpty(message)) {
            message = getResources().getString(R.string.loading2);
        }
        float textWidth = textPaint.measureText(message);
        // The baseline is half of the view height plus cloud height plus text size, then pushed
        // down by marginTop, which places the text under the cloud.
        canvas.drawText(message, (getWidth() - textWidth) / 2, ((getHeight()  + cloudBitmap.getHeight() + textSize)) / 2+marginTop, textPaint);
    }


    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void startAnimation() {
        if (getWindowToken() != null) {
            rotateAnimator.start();
        }
    }

    private void stopAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    public void setAngle(float value) {
        angle = value;
        invalidate();
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private int getAngle() {
        // For example, angle 0.5 at speed 2 gives 360 degrees.
        return (int) (360 * angle * speed);
    }

    /**
     * The backdrop setters reapply the paint, or store the radius read in onDraw, but none of them
     * invalidate, so changes show at the next redraw.
     */
    public void setBackAlpha(int backAlpha) {
        this.backAlpha = backAlpha;
        initBackPaint();
    }

    public int getRadianValue() {
        return radius;
    }

    public void setRadianValue(int radius) {
        this.radius = radius;
        initBackPaint();
    }

    public int getBackColor() {
        return backColor;
    }

    public void setBackColor(int backColor) {
        this.backColor = backColor;
        initBackPaint();
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        // On show, the view becomes visible before the animator starts. On hide, the animator is
        // cancelled before the view is hidden.
        if (visibility == VISIBLE) {
            super.setVisibility(visibility);
            startAnimation();
        } else {
            stopAnimation();
            super.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
