package com.melverel.proxy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

/**
 * XQuickClearLayout holding one EditText made in code, which gets its clear button. Its text is
 * 14sp while empty and 16sp once filled. android:hint and android:inputType given to this view are
 * passed on to the EditText, and subclasses see every edit through handleTextChanged.
 */
public class MultiInputSizeEditText extends XQuickClearLayout {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    protected EditText editText;

    public MultiInputSizeEditText(Context context) {
        this(context, null);
    }

    public MultiInputSizeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiInputSizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        editText = new EditText(context);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Called on every change of the text; sets the empty or filled text size.
     */
    protected void handleTextChanged(CharSequence text, int start, int before, int count) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() == 0 ? 14 : 16);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public int getTextLength() {
        return editText.length();
    }
}
