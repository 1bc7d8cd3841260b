/*
 * A horizontal row of two children: the second, the tail, keeps its natural width, and the first
 * gives up space when the row is too narrow. The child references are captured after inflation, so
 * both children must be declared in the layout XML.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FixedTailLinearLayout extends LinearLayout {

    View firstView;
    View tailView;

    public FixedTailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstView = getChildAt(0);
        tailView = getChildAt(1);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the tail unconstrained first records the width it wants before the normal pass
        // can squeeze it.
        tailView.measure(0, 0);
        int tailWidth = tailView.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int firstWidthOld = firstView.getMeasuredWidth();
        int tailWidthNew = tailView.getMeasuredWidth();
        // If the normal pass shrank the tail, the first child absorbs the difference. For example,
        // a tail that wants 120 px but got 80 takes 40 px from the first child and is remeasured
        // at exactly 120.
        if (tailWidthNew < tailWidth) {
            int firstWidthNew = firstView.getMeasuredWidth() - (tailWidth - tailWidthNew);
            firstView.measure(MeasureSpec.makeMeasureSpec(firstWidthNew, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            tailView.measure(MeasureSpec.makeMeasureSpec(tailWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }
}
