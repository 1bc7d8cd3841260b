package com.melverel.proxy.util;

import android.widget.TextView;

import com.melverel.proxy.R;

public class StringUtils {

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Shows the text, or the "none" placeholder when it is null or empty.
     */
    public static void setText(TextView textView, String text) {
        if (isEmpty(text)) {
            textView.setText(R.string.not_records);
        } else {
            textView.setText(text);
        }
    }

    /**
     * A person's name may hold only letters (CJK included) and the middle dot "·".
     */
    public static boolean isIllegalName(String name) {
        return !name.matches("[\\p{L}\u00b7]+");
    }
}
