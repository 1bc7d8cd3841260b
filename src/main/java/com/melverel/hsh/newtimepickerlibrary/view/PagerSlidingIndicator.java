/*
 * Draws one segment per adapter page and fills the segment at the pager's current item. Nothing is
 * drawn and taps are ignored until setViewPager gives it a pager whose adapter is set. Each draw
 * reads the page count, current item and titles afresh from the pager, so the view shares no page
 * state of its own.
 */
package com.melverel.hsh.newtimepickerlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal segments, one per page of a ViewPager, with the current page's segment filled in
 * the checked colour and the page title (if the adapter gives one) in each segment. Tapping a
 * segment turns to its page.
 */
public class PagerSlidingIndicator extends View {

    private ViewPager viewPager;

    private int checkedColor = Color.parseColor("#3F51B5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Redraws on page selection so the filled segment follows swipes on the pager as well as
        // taps here.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setCheckedBackgroundColor(int color) {
        checkedColor = color;
        invalidate();
    }

    /**
     * A wrap_content height is 32dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses 32dp (64px at density 2) for wrap_content, capped by an at-most limit,
        // and an exact height as given.
        int height = resolveSize((int) (32 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private int pageCount() {
        // Zero pages without a pager or adapter makes onDraw draw nothing and onTouchEvent ignore
        // taps.
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        // Equal widths, e.g. 300px over 3 pages gives 100px each; the zero check avoids dividing
        // by zero.
        float width = count == 0 ? 0 : getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            boolean checked = i == viewPager.getCurrentItem();
            paint.setColor(checkedColor);
            paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
            // The 1px inset keeps each stroke inside the view and leaves a 2px gap between
            // neighbouring segments.
            canvas.drawRect(i * width + 1, 1, (i + 1) * width - 1, getHeight() - 1, paint);
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            if (title != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(checked ? Color.WHITE : checkedColor);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Ascent is negative, so subtracting half of ascent plus descent centres the
                // glyphs vertically on the middle.
                canvas.drawText(title.toString(), (i + 0.5f) * width, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = pageCount();
        if (event.getAction() == MotionEvent.ACTION_UP && count > 0) {
            // Maps x to a page, e.g. x 250 on 300px with 3 pages gives 2; min keeps x equal to the
            // width on the last page.
            viewPager.setCurrentItem(Math.min(count - 1, (int) (event.getX() * count / getWidth())));
        }
        return true;
    }
}
