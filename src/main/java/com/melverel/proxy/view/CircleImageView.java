/*
 * Draws its image as a circle cut from a center-cropped bitmap, with an optional ring border. Each
 * image setter turns the drawable into a Bitmap. updateShader then rebuilds the BitmapShader, the
 * paints, the rectangles and the radii from the current view size. updateMatrix scales and centers
 * the bitmap so onDraw only draws two circles. The ready and pendingSetup flags defer that rebuild
 * when a setter runs before setup, and onSizeChanged and setBorderWidth redo it because the
 * geometry depends on the view size and the border width.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melverel.proxy.R;

public class CircleImageView extends ImageView {

    /**
     * The only scale type accepted; the shader matrix itself does the center-crop.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;
    private float borderRadius;

    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);
        setup();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = typedArray.getDimensionPixelSize(0, 0);
        borderColor = typedArray.getColor(1, Color.BLACK);
        typedArray.recycle();
        setup();
    }

    /**
     * Called at the end of each constructor. The ImageView constructor can call setImageDrawable
     * before this class's field initializers have created the paints, rectangles and matrix. So
     * until ready is set here, updateShader only marks pendingSetup, and the deferred build runs
     * now.
     */
    private void setup() {
        // Goes to super because the override below only checks the value.
        super.setScaleType(SCALE_TYPE);
        ready = true;
        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other type throws; CENTER_CROP itself is accepted without further action.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the border.
        if (getDrawable() == null) {
            return;
        }

        // Both circles are centered on integer halves of the view size.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Rectangles and radii depend on the view size, so they are rebuilt on every size change.
        updateShader();
    }

    /**
     * Return the color of the border drawn around the circle-shaped drawable.
     *
     * @return The border color
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Set the color of the border drawn around the circle-shaped drawable. Has no effect if no drawable is set.
     *
     * @param borderColor The border color
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the color changes, so a repaint is enough without rebuilding the shader.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * Return the width of the border drawn around the circle-shaped drawable.
     *
     * @return The width of the border in pixel
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Set the width of the border around the circle-shaped drawable in pixel. Has no effect if no drawable is set.
     *
     * @param borderWidth The width of the border in pixel
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // The border width moves the image rectangle and both radii, so the whole geometry is
        // rebuilt.
        updateShader();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. A ColorDrawable is painted into a 1x1 bitmap
     * that the shader matrix stretches. Other drawables are rendered at their intrinsic size. A
     * drawable with no intrinsic size (-1) makes createBitmap throw IllegalArgumentException,
     * which is printed like the other caught errors, and the result is null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = null;
        try {
            int intrinsicWidth;
            int intrinsicHeight;
            if (drawable instanceof ColorDrawable) {
                intrinsicWidth = 1;
                intrinsicHeight = 1;
            } else {
                intrinsicWidth = drawable.getIntrinsicWidth();
                intrinsicHeight = drawable.getIntrinsicHeight();
            }

            Bitmap created = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, BITMAP_CONFIG);
            Canvas canvas = new Canvas(created);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            bitmap = created;
        } catch (OutOfMemoryError e) {
            System.out.println("CircleImageView OutOfMemoryError:" + e.getMessage());
        } catch (IllegalArgumentException e) {
            System.out.println("CircleImageView IllegalArgumentException:" + e.getMessage());
        } catch (Exception e) {
            System.out.println("CircleImageView Exception:" + e.getMessage());
        }
        return bitmap;
    }

    private void updateShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        // With no bitmap, the previous paints and geometry are kept.
        if (bitmap == null) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setDither(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(0, 0, getWidth(), getHeight());

        // The stroke is centered on the circle, so taking the full border width off the diameter
        // keeps the ring inside the view. For example, a 100x80 view with a 4 px border gives
        // borderRadius min(38, 48) = 38, and the stroke spans radii 36 to 40.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

        // The image rectangle is inset by the border on every side. For the same view it runs from
        // 4,4 to 96,76 (92x72), so circleRadius is 36 and meets the ring's inner edge.
        imageRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth, borderRect.height() - borderWidth);

        circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);

        updateMatrix();
        invalidate();

    }

    private void updateMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        // Resets the matrix to identity before rebuilding it.
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. When the bitmap is relatively wider, height
        // sets the scale and a negative dx centers the overflowing width; otherwise width sets the
        // scale and dy centers vertically. For example, a 200x100 bitmap in 92x72 gives 14400 >
        // 9200, scale 0.72, scaled width 144 and dx -26.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and casting, which truncates toward zero, then shifted
        // by the border. A dx of -26 becomes -25 + 4 = -21.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);

        shader.setLocalMatrix(shaderMatrix);

    }
}
