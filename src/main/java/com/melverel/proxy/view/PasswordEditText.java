/*
 * Password field that keeps the parent's resizing text and clear button.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * MultiInputSizeEditText whose input is a hidden password.
 */
public class PasswordEditText extends MultiInputSizeEditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the superclass has applied android:inputType, so it always overrides any
        // type set in the layout.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
