/*
 * Decides whether a value counts as empty. It checks null and blank strings first, then maps,
 * lists and object arrays.
 */
package com.melverel.proxy.tedPermission.b;

import java.util.List;
import java.util.Map;

public class ObjectUtils {
    public static boolean isEmpty2(Object value) {
        if (value == null || value instanceof String && ((String) value).trim().length() == 0) {
            return true;
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof List) {
            return ((List<?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        // Any other type, including sets and primitive arrays, is reported as non-empty.
        return false;
    }
}
