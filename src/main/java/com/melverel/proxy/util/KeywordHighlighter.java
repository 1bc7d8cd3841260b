/*
 * Highlights keyword inside target by calling AppUtils.highlightKeyword with the orange colour,
 * resolved through the application context so callers need no Context of their own.
 */
package com.melverel.proxy.util;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;

public class KeywordHighlighter {

    /**
     * AppUtils.highlightKeyword in the orange colour.
     */
    public static SpannableString highlightKeyword(String target, String keyword) {
        return AppUtils.highlightKeyword(target, keyword,
                ContextCompat.getColor(ProxyApplication.getInstance(), R.color.orange));
    }
}
