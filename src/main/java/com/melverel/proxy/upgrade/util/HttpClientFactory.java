package com.melverel.proxy.upgrade.util;

import android.content.Context;
import android.text.TextUtils;

import com.melverel.proxy.util.AppPreferences;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

/**
 * Blocking HTTP client for the APK download. It sends the app's user agent and, in debug proxy
 * mode, goes through the same proxy host and port as util.HttpHelper's clients.
 */
public class HttpClientFactory {

    public static HttpClient createHttpClient(Context context) {
        HttpClientBuilder builder = HttpClientBuilder.create()
                .setUserAgent(com.melverel.proxy.util.HttpHelper.userAgent);
        AppPreferences prefs = AppPreferences.getInstance();
        if (prefs.isDebugProxy() && !TextUtils.isEmpty(prefs.getDebugProxyHost()) && prefs.getDebugProxyPort() > 0) {
            builder.setProxy(new HttpHost(prefs.getDebugProxyHost(), prefs.getDebugProxyPort()));
        }
        return builder.build();
    }
}
