package com.melverel.hsh.newtimepickerlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TimePickerItemView whose rows wrap around from the last item to the first unless
 * setIsInfinite(false), with an optional unit after each item and a label at the selected row.
 */
public class InfiniteTimePickerItemView extends TimePickerItemView {

    public InfiniteTimePickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infinite = true;
    }

    public void setIsInfinite(boolean isInfinite) {
        infinite = isInfinite;
        invalidate();
    }

    public void setTextUnit(String unit) {
        textUnit = unit;
        invalidate();
    }

    public void setDateText(String text) {
        dateText = text;
        invalidate();
    }
}
