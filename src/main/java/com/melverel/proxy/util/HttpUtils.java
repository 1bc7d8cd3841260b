/*
 * Forwards resource ids to HttpHelper.buildApiUrl and returns its URL unchanged.
 */
package com.melverel.proxy.util;

public class HttpUtils {

    /**
     * Same as HttpHelper.buildApiUrl.
     */
    public static String appendBaseUrl(int... resIds) {
        return HttpHelper.buildApiUrl(resIds);
    }
}
