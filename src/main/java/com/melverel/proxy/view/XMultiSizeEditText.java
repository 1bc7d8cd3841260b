/*
 * Edit text whose font size tracks whether it holds any text: one size while empty, another once
 * filled. The sizes come from two XML attributes, which default to 14sp and 16sp converted to
 * pixels. Each text change calls updateTextSize, which only calls setTextSize when the
 * empty/filled state flips.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.melverel.proxy.base.ActionModeEditText;
import com.melverel.proxy.R;

/**
 * 空时，使用14sp的提示大小，有时，使用16sp的输入大小。
 *
 */
public class XMultiSizeEditText extends ActionModeEditText {

    private int emptyTextSize;
    private int filledTextSize;
    /**
     * The last applied state. Comparing against it avoids calling setTextSize on every keystroke.
     */
    private boolean textFilled = false;

    public XMultiSizeEditText(Context context) {
        this(context, null);
    }

    public XMultiSizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XMultiSizeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converted to pixels with the display metrics so they match the pixel sizes read from
        // attributes.
        int defEmty = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
        int defFilled = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XMultiSizeEditText,defStyleAttr,0);
        // Index 0 is the empty size and index 1 is the filled size, following the order of
        // R.styleable.XMultiSizeEditText.
        emptyTextSize = array.getDimensionPixelSize(0,defEmty);
        filledTextSize = array.getDimensionPixelSize(1,defFilled);
        array.recycle();
        // Forced because textFilled starts false. Without forcing, an empty field would match that
        // value and never get its empty size applied.
        updateTextSize(true);
    }

    protected void updateTextSize(boolean force) {
        boolean filled = hasText();
        if(force || textFilled != filled){
            textFilled = filled;
            // The unit is PX because both stored sizes are already pixel values.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,filled ? filledTextSize : emptyTextSize);
        }
    }

    protected boolean hasText(){
        return getText() != null && getText().length() > 0;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Example: typing the first character switches to filledTextSize, and deleting the last
        // one switches back. Edits in between do nothing.
        updateTextSize(false);
    }

}
