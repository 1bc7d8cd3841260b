/*
 * Caps the length of edited text: onTextChanged records where the latest insertion ends, and
 * afterTextChanged removes characters back from there until the count fits, showing a tip, then
 * reports the final count to the listener.
 */
package com.melverel.proxy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.melverel.proxy.R;
import com.melverel.proxy.util.helper.ToastUtils;

/**
 * 有限的输入
 */
public class LengthLimitWatcher implements TextWatcher {
    /**
     * Index just past the latest inserted text (start + count).
     */
    private int changeEnd = 0;
    private int maxLength;
    private OnLengthChangeListener listener;
    private Context context;

    public interface OnLengthChangeListener {
        void onLengthChange(int length);
    }

    public LengthLimitWatcher(int max, Context context, OnLengthChangeListener listener) {
        setMaxLength(max);
        this.listener = listener;
        this.context = context;
    }

    public final void setMaxLength(int val) {
        // Negative limits are clamped to 0.
        if (val >= 0) {
            maxLength = val;
        } else {
            maxLength = 0;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with max 5, typing "xy" at the end of "abcde" gives a changeEnd of 7, and the
        // trailing characters are removed until "abcde" remains, with the tip shown after each
        // deletion.
        while (countChars(s) > maxLength) {
            changeEnd--;
            // Each pass deletes from the smaller of changeEnd and maxLength + 1 through changeEnd.
            int delStart = changeEnd <= maxLength ? changeEnd : maxLength + 1;
            s.delete(delStart, changeEnd + 1);
            ToastUtils.showResource(context, R.string.remark_tip, new Object[0]);
        }
        if (listener != null) {
            listener.onLengthChange(countChars(s));
        }
    }

    /**
     * Each character adds 1 whichever branch it takes, so the result equals the text length.
     */
    protected int countChars(CharSequence str) {
        int sum = 0;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char eStr = str.charAt(i);
            if (eStr >= 32 && eStr <= 126) {
                sum += 1;
            } else {
                sum += 1;
            }
        }
        return sum;
    }
}
