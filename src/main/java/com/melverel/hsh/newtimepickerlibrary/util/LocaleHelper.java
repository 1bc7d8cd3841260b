package com.melverel.hsh.newtimepickerlibrary.util;

import android.content.Context;

public class LocaleHelper {

    /**
     * True when the context's configured language is Chinese (any region).
     */
    public static boolean isChineseLocale(Context context) {
        return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
