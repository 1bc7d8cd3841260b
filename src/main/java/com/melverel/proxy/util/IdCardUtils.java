package com.melverel.proxy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Mainland resident ID card numbers.
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 chars: 17 digits with a valid birth date (yyyyMMdd at 6..13) and the ISO 7064 MOD 11-2
     * check char (digit or X). 15 chars (old form): all digits with a valid birth date
     * (yyMMdd at 6..11, year 19yy).
     */
    public static boolean isValidIdCard(String id) {
        if (id.length() == 15) {
            return id.matches("[0-9]{15}") && isValidDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11)
                && isValidDate(id.substring(6, 14));
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
