/*
 * Extends RedCircleView into a badge that shows only when it is not force-hidden and its count is
 * positive. A count of zero or below hides it even when it is not forced. Both setters recompute
 * the visibility at once.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;

public class EnhancedRedCircleView extends RedCircleView {
    private boolean forceHide;
    private int count;

    public EnhancedRedCircleView(Context context) {
        this(context, null);
    }

    public EnhancedRedCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhancedRedCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setForceHide(boolean forceHide) {
        this.forceHide = forceHide;
        refreshVisibility();
    }

    public void updateCount(boolean forceHide, int count) {
        this.count = count;
        this.forceHide = forceHide;
        refreshVisibility();
    }

    private void refreshVisibility() {
        setVisibility(!forceHide && count > 0 ? VISIBLE : GONE);
    }
}
