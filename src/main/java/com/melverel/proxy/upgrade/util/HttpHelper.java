package com.melverel.proxy.upgrade.util;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melverel.proxy.application.ProxyApplication;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Blocking form requests. They go through the synchronous client of util.HttpHelper, so the
 * account cookie, user agent and debug proxy apply to them as well. Call them off the main thread.
 */
public class HttpHelper {

    /**
     * GET with params as the query string. Returns the body, or null when the request fails.
     */
    public static String getForm(String url, Map<String, String> params) {
        BodyHandler handler = new BodyHandler();
        com.melverel.proxy.util.HttpHelper.get(ProxyApplication.getInstance(), url, new RequestParams(params), true, handler);
        return handler.body;
    }

    /**
     * POST with params as a url-encoded form. Returns the body, or null when the request fails.
     */
    public static String postForm(String url, Map<String, String> params) {
        BodyHandler handler = new BodyHandler();
        com.melverel.proxy.util.HttpHelper.post(ProxyApplication.getInstance(), url, new RequestParams(params), true, handler);
        return handler.body;
    }

    private static class BodyHandler extends TextHttpResponseHandler {
        String body;

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            body = responseString;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            body = null;
        }
    }
}
