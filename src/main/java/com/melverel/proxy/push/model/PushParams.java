/*
 * Holds push session values in static fields shared across the process: SessionResponse sets
 * sessionId, server, url and userId, ImParamsResponse sets extraParams, and KeepAliveManager.stop
 * blanks sessionId, server and userId.
 */
package com.melverel.proxy.push.model;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

public class PushParams {

    public static String sessionId = "";
    public static String userId = "";
    public static String server = "";
    public static String url = "";
    public static String extraParams = "";

    /**
     * Builds request params from the "key=value&key=value" string in {@link #extraParams}.
     */
    public static RequestParams buildRequestParams() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(extraParams)) {
            String[] pairs = extraParams.split("&");
            if (pairs.length > 0) {
                for (String pair : pairs) {
                    // Example: "a=1&b=2" gives a=1 and b=2; a pair without a value such as "k" or
                    // "k=" is skipped; "k=v=w" keeps only v.
                    String[] kv = pair.split("=");
                    if (kv.length > 1) {
                        params.add(kv[0], kv[1]);
                    }
                }
            }
        }
        return params;
    }
}
