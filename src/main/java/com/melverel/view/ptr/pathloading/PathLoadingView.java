/*
 * Draws a stroked line figure laid out in a 105 by 60 unit space scaled by density, in one of two
 * modes. In progress mode drawProgress treats percent as a point on a timeline of segment
 * durations and draws the arcs and lines active there, first growing them and later erasing them.
 * In rotating mode drawRotating draws the finished figure with its top arc turned by rotateAngle.
 * An ObjectAnimator drives rotateAngle through setRotateAngle, and its listener toggles the
 * rotating flag that onDraw checks. setSize scales the drawing and the stroke alpha from
 * baseDensity, which onMeasure sets, so before the first measure it collapses the figure.
 */
package com.melverel.view.ptr.pathloading;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.melverel.view.ptr.R;

public class PathLoadingView extends View {
    private RectF leftArcRect;
    private RectF topArcRect;
    private int viewWidth;
    private int viewHeight;
    private int pathColor;

    /**
     * Stroke width in dp until init converts it; onMeasure adds it twice to each measured side.
     */
    private int lineWidth = 1;

    private Paint paint;
    public PathLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Until onMeasure runs, density is the screen scale, used for the line width default and
        // the first rect layout.
        density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PathLoadingView, R.attr.PathLoadingStyle, 0);
        pathColor = ta.getColor(R.styleable.PathLoadingView_path_loading_color, Color.parseColor("#ff9100"));
        lineWidth = ta.getDimensionPixelSize(R.styleable.PathLoadingView_path_loading_line_width, (int) (lineWidth * density));
        ta.recycle();
        initPaint();
        leftArcRect = new RectF();
        topArcRect = new RectF();
        bottomArcRect = new RectF();
        // updateRects applies alpha, still 0 here, so the figure stays invisible until setSize
        // raises it.
        updateRects();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(lineWidth);
        paint.setColor(pathColor);
        mainPath = new Path();
        leftPath = new Path();
        rightPath = new Path();
        bottomPath = new Path();
        sparePath = new Path();
        rotatingPath = new Path();
    }

    /**
     * MeasureSpec.EXACTLY is used to indicate that
     * the parent has determined an exact size for the child.
     * <br/>
     * MeasureSpec.AT_MOST is used to indicate that the child can be as large as it wants up to the specified size.
     * <br/>
     * MeasureSpec.UNSPECIFIED is used by a parent to determine the desired dimensions of a child view.
     * For instance, a LinearLayout may call a child with UNSPECIFIED height
     * to find out how tall the child view wants to be.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final float width = MeasureSpec.getSize(widthMeasureSpec) ;
        final float height = MeasureSpec.getSize(heightMeasureSpec) ;

        // The measured size exceeds the spec by two line widths, the same margin
        // getPathLoadingHeight adds.
        viewWidth = (int) (width + lineWidth * 2);
        viewHeight = (int) (height + lineWidth * 2);
        paint.setStrokeWidth(lineWidth);
        // Fits the 105 by 60 unit space into the spec: at 156 by 72 px the ratios are about 1.49
        // and 1.2, so density is 1.2.
        density = Math.min(width/105.0f, height/60.0f);
        // Kept as the full-size scale that setSize multiplies.
        baseDensity = density;
        setMeasuredDimension(viewWidth, viewHeight);
        updateRects();
    }

    private float density;
    private float baseDensity;
    private Path mainPath;
    private Path leftPath;
    private Path rightPath;
    private Path bottomPath;
    private Path sparePath;
    private RectF bottomArcRect;
    private void updateRects() {
        // Alpha is reapplied here because setSize calls this after changing alpha.
        paint.setAlpha(alpha);
        // Right-hand circle: centre (85, 40), radius 20 units.
        leftArcRect.left = 65 * density;
        leftArcRect.right = 105 * density;
        leftArcRect.top = 20 * density;
        leftArcRect.bottom = 60 * density;

        // Large circle: centre (50, 30), radius 30; the rotating arc turns about this centre.
        topArcRect.left = 20 * density;
        topArcRect.right = 80 * density;
        topArcRect.top = 0;
        topArcRect.bottom = 60 * density;

        // Left-hand circle: centre (20, 40), radius 20.
        bottomArcRect.left = 0;
        bottomArcRect.top = 20 * density;
        bottomArcRect.right = 40 * density;
        bottomArcRect.bottom = 60 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Centres the scaled figure in the measured area; measured width 160 at density 1.2 gives
        // an x offset of (160 - 126) / 2 = 17.
        canvas.translate((getMeasuredWidth() - 105 * density) / 2,
                (getMeasuredHeight() - 60 * density) / 2);
        if(!drawRotating(canvas)) {
            drawProgress(canvas);
        }
        canvas.restore();
    }

    private Path rotatingPath;
    private int rotateAngle;
    private float percent = 0;
    private int rotateDirection = -1;
    private boolean rotating = false;
    private boolean drawRotating(Canvas canvas) {
        if (rotating) {
            rotatingPath.reset();
            mainPath.reset();
            leftPath.reset();
            // setLastPoint on an empty path sets its starting point.
            leftPath.setLastPoint(50 * density, 60 * density);
            rightPath.reset();
            rightPath.setLastPoint(40 * density, 30 * density);
            bottomPath.reset();
            bottomPath.setLastPoint(50 * density, 20 * density);

            // Each static piece is drawn at its full extent, the end state of its progress
            // segment: 10 × 18 = 180 degrees here, 6 × 35/6 = 35 units for the line below.
            mainPath.arcTo(leftArcRect, 270, arc1Duration * arc1Sweep);
            mainPath.lineTo(85 * density - line1Duration * density * line1Scale, 60 * density);
            leftPath.lineTo(50 * density - line2Duration * density * line2Scale, 60 * density);
            leftPath.arcTo(bottomArcRect, 90, arc3Duration * arc3Sweep);
            rightPath.lineTo(40 * density + line3Duration * density * line3Scale, 30 * density);
            bottomPath.lineTo(50 * density , 20 * density + line3Duration * density * line3Scale);
            canvas.save();
            // Only the large arc is rotated, about its centre (50, 30), by the angle the animator
            // last set.
            canvas.rotate(rotateAngle, 50 * density, 30 * density);
            rotatingPath.arcTo(topArcRect, 90, 270);
            canvas.drawPath(rotatingPath, paint);
            canvas.restore();
            canvas.drawPath(mainPath, paint);
            canvas.drawPath(leftPath, paint);
            canvas.drawPath(rightPath, paint);
            canvas.drawPath(bottomPath, paint);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Integer division truncates each duration before it widens to float: 6000 / 550 = 10, 3500 /
     * 550 = 6, 13500 / 550 = 24, 2000 / 550 = 3.
     */
    int unitDuration = 550;
    private float arc1Duration = 6000 / unitDuration;
    private float line1Duration = 3500 / unitDuration;
    private float arc2Duration = 13500 / unitDuration;
    private float line2Duration = 3000 / unitDuration;
    private float arc3Duration = 6000 / unitDuration;
    private float line3Duration = 2000 / unitDuration;
    private float arc4Duration = 4500 / unitDuration;
    private float line4Duration = 5500 / unitDuration;
    private float line5Duration = 3000 / unitDuration;
    private float arc5Duration = 6000 / unitDuration;

    /**
     * Sweeps and scales are degrees or units per timeline step, so a finished segment draws its
     * whole length: 180 / 10 = 18 degrees, 35 / 6 units.
     */
    private float arc1Sweep = 180/arc1Duration;

    private float line1Scale = 35 / line1Duration;

    private float arc2Sweep = 270/arc2Duration;
    private float line2Scale = 30 / line2Duration;

    private float arc3Sweep = 180 / arc3Duration;
    private float line3Scale = 20 / line3Duration;

    private float arc4Sweep = 90 / arc4Duration;

    /**
     * Cumulative segment ends on the timeline: 10, 16, 40, 45, 55, 58, 61, 69, 79, 84, 94; the
     * vertical stroke reuses line3Duration.
     */
    private float end1 = arc1Duration;
    private float end2 = end1 + line1Duration;
    private float end3 = end2 + arc2Duration;
    private float end4 = end3 + line2Duration;
    private float end5 = end4 + arc3Duration;
    private float end6 = end5 + line3Duration;
    private float end7 = end6 + line3Duration;
    private float end8 = end7 + arc4Duration;
    private float end9 = end8 + line4Duration;
    private float end10 = end9 + line5Duration;
    private float end11 = end10 + arc5Duration;
    private void drawProgress(Canvas canvas) {
        canvas.save();
        mainPath.reset();
        leftPath.reset();
        leftPath.setLastPoint(50 * density, 60 * density);
        rightPath.reset();
        rightPath.setLastPoint(40 * density, 30 * density);
        bottomPath.reset();
        bottomPath.setLastPoint(50 * density, 20 * density);

        // From 0 to 10 the right arc grows clockwise from its top; from 61 to 69 it is erased from
        // its start at 22.5 degrees a step; past 79 it is skipped and only moves position the pen.
        if (percent >= 0) {
            if (end9 >= percent) {
                float lastDuration;
                if (percent >= end1) {
                    lastDuration = arc1Duration;
                } else {
                    lastDuration = percent;
                }
                if (percent > end7) {
                    if (percent >= end8) {
                        lastDuration = arc4Duration;
                    } else {
                        lastDuration = percent - end7;
                    }
                    mainPath.arcTo(leftArcRect, 270 + (180/arc4Duration) * lastDuration, 180 - (180/arc4Duration) * lastDuration);
                } else {
                    mainPath.arcTo(leftArcRect, 270, lastDuration * arc1Sweep);
                }
            } else {
                mainPath.moveTo(85 * density, 60 * density);
            }
        }

        // From 10 to 16 the bottom line runs left from x 85 to 50; from 69 to 79 it is erased from
        // the right at 3.5 units a step; past 79 the pen moves to (50, 60).
        if (percent >= arc1Duration) {
            if (end9 >= percent) {
                if (percent > end8) {
                    float lastDuration;
                    if (percent >= end9) {
                        lastDuration = line4Duration;
                    } else {
                        lastDuration = percent - end8;
                    }
                    mainPath.moveTo(85 * density - lastDuration  * (35 / line4Duration)  * density, 60 * density);
                    mainPath.lineTo(50 * density, 60 * density);
                } else {
                    float lastDuration;
                    if (percent >= end2) {
                        lastDuration = line1Duration;
                    } else {
                        lastDuration = percent - end1;
                    }
                    mainPath.lineTo(85 * density - lastDuration  * line1Scale  * density, 60 * density);
                }
            } else {
                mainPath.moveTo(50 * density, 60 * density);
            }
        }

        // From 16 to 40 the large arc sweeps 270 degrees from its bottom point, continuing
        // mainPath.
        if (percent > end2) {
            float lastDuration;
            if (percent >= end3) {
                lastDuration = arc2Duration;
            } else {
                lastDuration = percent - end2;
            }
            mainPath.arcTo(topArcRect, 90, arc2Sweep * lastDuration);
        }

        // From 40 to 45 leftPath runs from (50, 60) to (20, 60) at 6 units a step, and from 79 to
        // 84 it is erased from the right; past 84 the pen jumps to (20, 20).
        if (percent > end3) {
            if (end10 >= percent) {
                if (percent > end9) {
                    float lastDuration;
                    if (percent >= end10) {
                        lastDuration = line5Duration;
                    } else {
                        lastDuration = percent - end9;
                    }
                    leftPath.moveTo(50 * density  - lastDuration  * line2Scale  * density, 60 * density);
                    leftPath.lineTo(20 * density, 60 * density);
                } else {
                    float lastDuration;
                    if (percent >= end4) {
                        lastDuration = line2Duration;
                    } else {
                        lastDuration = percent - end3;
                    }
                    leftPath.lineTo(50 * density  - lastDuration  * line2Scale  * density, 60 * density);
                }
            } else {
                leftPath.setLastPoint(20 * density, 20 * density);
            }
        }

        // From 45 to 55 the left arc sweeps 180 degrees from its bottom; from 84 to 94 it is drawn
        // backwards from its top with a sweep of 180 minus 18 per step, so it vanishes at 94 and
        // is skipped after.
        if (percent > end4 && end11 >= percent) {
            float lastDuration;
            if (percent > end10) {
                if (percent >= end11) {
                    lastDuration = arc5Duration;
                } else {
                    lastDuration = percent - end10;
                }
                leftPath.arcTo(bottomArcRect, 270, -(180 - lastDuration * arc3Sweep));
            } else {
                if (percent >= end5) {
                    lastDuration = arc3Duration;
                } else {
                    lastDuration = percent - end4;
                }
                leftPath.arcTo(bottomArcRect, 90, arc3Sweep * lastDuration);
            }
        }

        // From 55 to 58 the horizontal stroke runs from (40, 30) to (60, 30).
        if (percent > end5) {
            float lastDuration;
            if (percent >= end6) {
                lastDuration = line3Duration;
            } else {
                lastDuration = percent - end5;
            }
            rightPath.lineTo(lastDuration  * line3Scale  * density  + (40 * density)
                    , 30 * density);
        }

        // From 58 to 61 the vertical stroke runs from (50, 20) to (50, 40).
        if (percent > end6) {
            float lastDuration;
            if (percent >= end7) {
                lastDuration = line3Duration;
            } else {
                lastDuration = percent - end6;
            }
            bottomPath.lineTo(50 * density
                    , 20 * density  + lastDuration  * line3Scale  * density);
        }

        // From 61 to 69 the large arc gets its last quarter, from 0 to 90 degrees, closing the
        // circle.
        if (percent > end7) {
            float lastDuration;
            if (percent >= end8) {
                lastDuration = arc4Duration;
            } else {
                lastDuration = percent - end7;
            }
            mainPath.arcTo(topArcRect, 0, arc4Sweep * lastDuration);
        }
        canvas.drawPath(mainPath, paint);
        canvas.drawPath(leftPath, paint);
        canvas.drawPath(rightPath, paint);
        canvas.drawPath(bottomPath, paint);
        canvas.restore();
    }
    public float getPercent() {
        return percent;
    }

    @Deprecated
    public void setPercent(float percent) {
        float p = (float) (percent * 0.61);
        this.percent = 61;
        invalidate();
    }

    private int alpha = 0;
    private ObjectAnimator rotateAnimator;
    private void startRotateAnimation() {
        if(rotateAnimator == null) {
            // Animates the rotateAngle property through setRotateAngle: 0 to 360 degrees each 500
            // ms, accelerating, repeated without end.
            rotateAnimator = ObjectAnimator.ofInt(this, "rotateAngle", 0, 360);
            rotateAnimator.setDuration(500);
            rotateAnimator.setInterpolator(new AccelerateInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // onDraw shows the rotating figure only between the start and end of the
                    // animation.
                    rotating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rotating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Dropping the animator on cancel makes the next start build a new one.
                    rotateAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    rotateDirection = -rotateDirection;
                }
            });
            rotateAnimator.start();
        } else {
            // Ending fires onAnimationEnd, then start fires onAnimationStart, so rotation restarts
            // from 0 degrees.
            if(rotateAnimator.isRunning()){
                rotateAnimator.end();
            }
            rotateAnimator.start();
        }
    }

    public void startLoading(){
        rotating = false;
        startRotateAnimation();
    }

    /**
     * Called by the animator on each frame; redraws with the new angle.
     */
    public void setRotateAngle(int angle){
        this.rotateAngle = angle;
        invalidate();
    }
    
    public int getViewColor() {
        return pathColor;
    }
    
    public void setViewColor(int color) {
        this.pathColor = color;
        paint.setColor(color);
        // Keeps the current alpha, since setColor replaces the paint's alpha with the colour's.
        paint.setAlpha(alpha);
        invalidate();
    }

    public void stopLoading(){
        // Ending fires onAnimationEnd, which clears rotating so onDraw returns to the progress
        // drawing.
        if(rotateAnimator != null){
            if(rotateAnimator.isRunning()) {
                rotateAnimator.end();
                rotateAnimator = null;
            }
        }
    }

    /**
     * size is a percentage of the measured scale: 50 halves density and gives alpha 127; from 99
     * upward alpha is 255.
     */
    public void setSize(int size) {
        float dp = size / 100.0f;
        this.density = baseDensity * (size / 100.0f);
        alpha = (255 * dp) > 250 ? 255 : (int) (255 * dp);
        this.updateRects();
    }

    public int getPathLoadingHeight() {
        // Needs layout params to be set; adds the same two-line-width margin that onMeasure adds.
        return getLayoutParams().height + lineWidth * 2;
    }
}
