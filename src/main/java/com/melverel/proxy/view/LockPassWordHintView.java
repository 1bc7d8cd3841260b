/*
 * A small hint grid for a lock pattern: each marked cell is drawn as a filled dot and each other
 * cell as an outlined ring. Callers mark cells by index with markChecked and reset them all with
 * clearChecked, and both redraw. The default 3×3 grid's dot radius, ring width and spacing are
 * converted from dp to px once in the constructor. Later size setters take raw pixels and only
 * store the value, which is read at the next measure or draw. The color setters also update their
 * paint.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LockPassWordHintView extends View {

    // 行数
    private int rowNumber = 3;

    // 列数
    private int columnNumber = 3;

    // 圆点半径
    private int circleRadius = 4;

    // 圆环的宽度
    private int ringWidth = 1;

    // 每个圆点间的间距(px)
    private int interval = 3;

    // 圆环的颜色
    private String ringLineColor = "#A5A5A5";

    // 圆的颜色
    private String circleColor = "#FF7F24";

    private boolean[] checked = null;

    private RectF bounds;
    private Paint fillPaint;
    private Paint ringPaint;

    private int originX = 0;
    private int originY = 0;

    public LockPassWordHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaling by density: at density 3, radius 4 becomes 12 px, ring width 1 becomes 3 px and
        // spacing 3 becomes 9 px.
        float scale = context.getResources().getDisplayMetrics().density;
        circleRadius = (int) (scale * circleRadius);
        ringWidth = (int) (scale * ringWidth);
        interval = (int) (scale * interval);
        checked = new boolean[rowNumber * columnNumber];
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor(circleColor));
        fillPaint.setStyle(Paint.Style.FILL);

        // Copying fillPaint keeps antialiasing. The color and style are then overridden for the
        // outline.
        ringPaint = new Paint(fillPaint);
        ringPaint.setColor(Color.parseColor(ringLineColor));
        ringPaint.setStyle(Paint.Style.STROKE);

        bounds = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three 12 px-radius dots with 9 px spacing need 3 × 24 + 2 × 9 = 90 px. Padding is then
        // added, and the parent's measure spec is not consulted.
        int minWidth = columnNumber * circleRadius * 2 + interval * (columnNumber - 1);
        int minHeight = rowNumber * circleRadius * 2 + interval * (rowNumber - 1);

        setMeasuredDimension(minWidth
                        + getPaddingLeft()
                        + getPaddingRight(),
                minHeight
                        + getPaddingTop()
                        + getPaddingBottom());
        // The origin is the center of the top-left dot, inset by the padding plus one radius.
        originX = getPaddingLeft() + circleRadius;
        originY = getPaddingTop() + circleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width is applied on every draw, so a new ring width takes effect at the next
        // redraw.
        ringPaint.setStrokeWidth(ringWidth);

        for (int i = 0; i < checked.length; i++) {
            // Cells are laid out row by row: index i sits in column i % columns and row i /
            // columns, so index 5 in a 3-column grid is row 1, column 2.
            int x = originX + i % columnNumber * (circleRadius * 2 + interval);
            int y = originY + i / columnNumber * (circleRadius * 2 + interval);
            if (checked[i]) {
                canvas.drawCircle(x, y, circleRadius, fillPaint);
            } else {
                // Unchecked cells reuse one RectF, so onDraw allocates no rectangle per cell.
                bounds.left = x - circleRadius;
                bounds.top = y - circleRadius;
                bounds.right = x + circleRadius;
                bounds.bottom = y + circleRadius;
                canvas.drawOval(bounds, ringPaint);
            }
        }
    }

    public void markChecked(int position) {
        // An index outside the checked array throws. Marking a cell that is already marked just
        // redraws.
        if (position < 0 || position >= checked.length) {
            throw new RuntimeException(" position is wrong !");
        }
        checked[position] = true;
        invalidate();
    }

    public void clearChecked() {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
        invalidate();
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getRingLineColor() {
        return ringLineColor;
    }

    public void setRingLineColor(String ringLineColor) {
        this.ringLineColor = ringLineColor;
        ringPaint.setColor(Color.parseColor(ringLineColor));
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public String getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(String circleColor) {
        this.circleColor = circleColor;
        fillPaint.setColor(Color.parseColor(circleColor));
    }
}
