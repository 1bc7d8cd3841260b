/*
 * Badge text view that turns a count string into a red circle: empty text shows a small dot,
 * counts below 10 use the small circle and larger font, counts from 10 use the bigger circle,
 * values above 99 show as 99, and zero or less hides the view.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melverel.proxy.R;

public class RedCircleView extends TextView {

    private int singleDigitTextSize = 12;
    private int multiDigitTextSize = 10;
    private int emptyTextSize = 6;

    public RedCircleView(Context context) {
        this(context, null);
    }

    public RedCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (TextUtils.isEmpty(text)) {
            this.setBackgroundResource(R.mipmap.ic_red_circle_small);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, emptyTextSize);
        }
        else {
            // Non-empty text must be an integer string, otherwise parseInt throws
            // NumberFormatException.
            int number = Integer.parseInt(text.toString());
            if (number <= 0) {
                setVisibility(View.GONE);
            }
            else {
                setVisibility(View.VISIBLE);
                // Example: 7 gives 12 dp on the small circle; 150 gives 10 dp on the bigger circle
                // and displays 99.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, number < 10 ? singleDigitTextSize
                        : multiDigitTextSize);
                this.setBackgroundResource(number < 10 ? R.mipmap.ic_red_circle_small
                        : R.mipmap.ic_red_circle_bigger);
                if (number > 99) {
                    text = String.valueOf(99);
                }
            }
        }
        super.setText(text, type);
    }

}
