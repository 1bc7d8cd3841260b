/*
 * Formats a date with a caller-given SimpleDateFormat pattern, making a new formatter on each call
 * so no instance is shared between threads.
 */
package com.melverel.proxy.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * 自定义日期格式化
     */
    public static String format2(Date date, String dateFormat) {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        return df.format(date);
    }
}
