/*
 * Builds the device and location parameters that the customer request classes start from, and
 * offers an emoji check on strings.
 */
package com.melverel.proxy.customer.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.NetworkUtil;

import java.util.regex.Pattern;

public class CommonParams {
    public static boolean containsEmoji(String source) {
        // Flag 66 is CASE_INSENSITIVE (2) plus UNICODE_CASE (64). A string is reported as
        // containing emoji if any character falls in the listed surrogate ranges or in
        // U+2600–U+27FF.
        Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 66);
        return pattern.matcher(source).find();
    }

    public static RequestParams buildCommonParams(Context context, String mapPoint, String mapAddr) {
        RequestParams params = new RequestParams();
        // The agent string has the form "Android-<release>-<device>-<model>".
        String agent = "Android-" + Build.VERSION.RELEASE + "-" + Build.DEVICE + "-" + Build.MODEL;
        String agentNo = AppUtils.getDeviceId(context);
        String network = NetworkUtil.getNetworkTypeName(context);
        params.put("agent", agent);
        params.put("agent_no", agentNo);
        params.put("network", network);
        // Empty or null map values are sent as "" so the keys are always present.
        params.put("map_point", TextUtils.isEmpty(mapPoint) ? "" : mapPoint);
        params.put("map_addr", TextUtils.isEmpty(mapAddr) ? "" : mapAddr);
        return params;
    }

}
