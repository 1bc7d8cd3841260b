/*
 * A thin static wrapper that hands dates to DateHelper for display.
 */
package com.melverel.proxy.util;

import java.util.Date;

public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm", through DateHelper.
     */
    public static String formatDate(Date date) {
        return DateHelper.formatDateTime(date);
    }
}
