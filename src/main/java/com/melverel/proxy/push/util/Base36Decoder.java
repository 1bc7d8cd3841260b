/*
 * Converts base-36 text to a long. Loading the class also fills and prints a table mapping values
 * to digit characters.
 */
package com.melverel.proxy.push.util;

import java.util.HashMap;
import java.util.Map;

public class Base36Decoder {
    // 数值到36进制字符的映射

    static Map<String, String> digitMap = new HashMap<String, String>();
    static {
        for (int i = 0; i <= 9; i++) {
            digitMap.put(String.valueOf(i), String.valueOf(i));
        }
        for (int i = (int) 'A'; i <= (int) 'Z'; i++) {
            // 'A' is 65, and 65 minus 55 gives 10, so "10" maps to "A" and "35" maps to "Z".
            digitMap.put(String.valueOf(i - 55), String.valueOf((char) i));
        }
        System.out.println(digitMap);
    }

    public static long parseBase36(String v) {
        return Long.parseLong(v, 36);
    }
}
