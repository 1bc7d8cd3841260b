/*
 * Wraps two shared loopj clients, an asynchronous primary and a synchronous secondary, with the
 * same timeout, retries and User-Agent, and builds API URLs. Every get and post goes through
 * getClient. It first copies the current account's cookie into the chosen client's cookie store
 * and Cookie header, so requests follow whoever is logged in. removeCookies drops that header from
 * both clients, and cancelAll stops their pending requests.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.model.Account;

public class HttpHelper {
    private static AsyncHttpClient httpClient = new AsyncHttpClient(); // 实例化异步请求类
    /**
     * SyncHttpClient extends AsyncHttpClient, so getClient can return either; requests on it block
     * the calling thread until the response handler has run.
     */
    private static SyncHttpClient secondaryClient = new SyncHttpClient();

    public static final String userAgent;

    static {
        // 15 s timeout; a failed request is retried up to 2 times, 2000 ms apart.
        httpClient.setTimeout(15000); // 设置连接超时
        httpClient.setMaxRetriesAndTimeout(2, 2000);
        // The User-Agent is computed once at class load and shared by both clients.
        userAgent = AppHelper.getUserAgent();
        httpClient.setUserAgent(userAgent);

        secondaryClient.setTimeout(15000); // 设置连接超时
        secondaryClient.setMaxRetriesAndTimeout(2, 2000);
        secondaryClient.setUserAgent(userAgent);
    }

    private HttpHelper() {
    }

    private static class InstanceHolder {
        final static HttpHelper INSTANCE = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void get(Context context, final String urlString, final RequestParams params,
            final ResponseHandlerInterface responseHandler) {
        get(context, urlString, params, false, responseHandler);
    }

    public static void get(Context context, final String urlString,
            final RequestParams params, final boolean useSecondary,
            final ResponseHandlerInterface responseHandler) {

        AsyncHttpClient client = getClient(params, useSecondary, context);

        client.get(context, urlString, params, responseHandler);
    }

    public static void post(Context context, final String urlString, final RequestParams params,
            final ResponseHandlerInterface responseHandler) {
        post(context, urlString, params, false, responseHandler);
    }

    public static void post(Context context, final String urlString, final RequestParams params,
            final boolean useSecondary, final ResponseHandlerInterface responseHandler) {

        AsyncHttpClient client = getClient(params, useSecondary, context);

        client.post(context, urlString, params, responseHandler);
    }

    /**
     * Throws IllegalArgumentException when map is null, even though map is not otherwise used
     * here. Cookies are reapplied on every call so the client follows the current account. Only
     * the primary client gets setEnableRedirects(true, true, true).
     */
    public static AsyncHttpClient getClient(RequestParams map, boolean useSecondary,
            Context context) {

        if (map == null) {
            throw new IllegalArgumentException("parameter (map) is null!");
        }
        AsyncHttpClient localClient;
        if (useSecondary) {
            addServerCookies(secondaryClient, context);
            localClient = secondaryClient;
        } else {
            addServerCookies(httpClient, context);
            httpClient.setEnableRedirects(true, true, true);
            localClient = httpClient;

        }

        return localClient;
    }

    public static AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    private static void addServerCookies(AsyncHttpClient client, Context context) {

        String servercookie = "";

        Account account = ProxyApplication.getInstance().getAccount();
        if (account != null) {
            servercookie = account.getCookie();
        }

        // With no account or an empty cookie, the client keeps whatever cookie store and header it
        // already had.
        if (TextUtils.isEmpty(servercookie)) {
            Log.e("HttpUtils", "error:addServerCookie servercookie null");
        } else {
            Log.e("HttpUtils", "addServerCookie servercookie set");
            // The whole cookie string is stored as one cookie named "Cookie"; GlideUrlFactory
            // reads it back by that name when no account is present.
            PersistentCookieStore store = new PersistentCookieStore(context);
            store.addCookie(new cz.msebera.android.httpclient.impl.cookie.BasicClientCookie("Cookie", servercookie));
            client.setCookieStore(store);
            client.addHeader("Cookie", servercookie);
        }
    }

    /**
     * In debug proxy mode, the host and port go to both clients; otherwise cancelAll calls cancelAllRequests(true) on
     * both.
     */
    public void refreshCookies() {
        if (AppPreferences.getInstance().isDebugProxy()) {
            addCookie(AppPreferences.getInstance().getDebugProxyHost(),
                    AppPreferences.getInstance().getDebugProxyPort());
        } else {
            cancelAll();
        }
    }

    public void cancelAll() {
        // true lets requests already running be interrupted.
        httpClient.cancelAllRequests(true);
        secondaryClient.cancelAllRequests(true);
    }

    private void addCookie(String host, int port) {
        // The proxy is set only when a host is given and the port is positive; otherwise both
        // clients stay as they were.
        if (!TextUtils.isEmpty(host) && port > 0) {
            httpClient.setProxy(host, port);
            secondaryClient.setProxy(host, port);
        }
    }

    public static void removeCookies() {
        if (httpClient != null) {
            httpClient.removeHeader("Cookie");
        }
        if (secondaryClient != null) {
            secondaryClient.removeHeader("Cookie");
        }
    }

    /**
     * Builds the base host, the RC host when the debug RC flag is on, then the secondUrl string, a
     * version string, and each given string resource in order; e.g. buildApiUrl(a, b) appends
     * getString(a) then getString(b).
     */
    public static String buildApiUrl(final int... resids) {
        StringBuilder builder = new StringBuilder();

        if (AppPreferences.getInstance().isDebugRc()) {
            builder.append("http://y.vendor-rc.example/");
        } else {
            builder.append("https://y.vendor.example/");
        }

        builder.append(ProxyApplication.getInstance().getString(R.string.secondUrl));
        builder.append("3.0.2");
        // An explicit null array skips the suffixes; no arguments give an empty array and the same
        // result.
        if (resids != null) {
            for (int id : resids) {
                builder.append(ProxyApplication.getInstance().getString(id));
            }
        }
        return builder.toString();
    }

    /**
     * Same assembly as buildApiUrl but on the dealer host.
     */
    public static String buildDealerUrl(final int... resids) {
        StringBuilder builder = new StringBuilder();
        if (AppPreferences.getInstance().isDebugRc()) {
            builder.append("http://dealer.vendor-rc.example/");
        } else {
            builder.append("https://dealer.vendor.example/");
        }

        builder.append(ProxyApplication.getInstance().getString(R.string.secondUrl));
        builder.append("3.0.2");
        if (resids != null) {
            for (int id : resids) {
                builder.append(ProxyApplication.getInstance().getString(id));
            }
        }
        return builder.toString();
    }

}
