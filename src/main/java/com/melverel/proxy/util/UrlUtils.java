/*
 * Returns url unchanged when it is an http, https or file URL, and an empty string otherwise.
 */
package com.melverel.proxy.util;

import android.webkit.URLUtil;

public class UrlUtils {

    public static String idPattern = "P(DL|BJ|SH)[0-9a-fA-F]{32}";

    /**
     * 过滤合法的URL,表面上看似web页面,实际不是url
     */
    public static String filterValidUrl(String url) {
        if (!URLUtil.isNetworkUrl(url) && !URLUtil.isFileUrl(url)) {
            return "";
        }

        return url;
    }


}
