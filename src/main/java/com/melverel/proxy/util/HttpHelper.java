package com.melverel.proxy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.d.a.a.a_2;
import com.d.a.a.c_2;
import com.d.a.a.m;
import com.d.a.a.p;
import com.d.a.a.u;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.model.Account;

/**
 * Both clients are static and get the same settings in the static block below. The instance is
 * only needed for refreshCookies and cancelAll.
 */
public class HttpHelper {
    private static a_2 httpClient = new a_2(); // 实例化异步请求类
    private static u secondaryClient = new u();

    public static final String userAgent;

    static {
        httpClient.a(15000); // 设置连接超时
        httpClient.a(2, 2000);
        // Computed once at class load, so the "3.0.2" inside it is fixed for the process. It is
        // set before both clients read it.
        userAgent = AppHelper.getUserAgent();
        httpClient.a(userAgent);

        secondaryClient.a(15000); // 设置连接超时
        secondaryClient.a(2, 2000);
        secondaryClient.a(userAgent);
    }

    private HttpHelper() {
    }

    private static class InstanceHolder {
        final static HttpHelper INSTANCE = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void get(Context context, final String urlString, final p params,
            final c_2 responseHandler) {
        get(context, urlString, params, false, responseHandler);
    }

    public static void get(Context context, final String urlString,
            final p params, final boolean useSecondary,
            final c_2 responseHandler) {

        a_2 client = getClient(params, useSecondary, context);

        client.a(context, urlString, params, responseHandler);
    }

    public static void post(Context context, final String urlString, final p params,
            final c_2 responseHandler) {
        post(context, urlString, params, false, responseHandler);
    }

    public static void post(Context context, final String urlString, final p params,
            final boolean useSecondary, final c_2 responseHandler) {

        a_2 client = getClient(params, useSecondary, context);

        client.b(context, urlString, params, responseHandler);
    }

    /**
     * Throws IllegalArgumentException when map is null, even though map is not otherwise used
     * here. Cookies are reapplied on every call so the client follows the current account. Only
     * the primary client gets a(true, true, true).
     */
    public static a_2 getClient(p map, boolean useSecondary,
            Context context) {

        if (map == null) {
            throw new IllegalArgumentException("parameter (map) is null!");
        }
        a_2 localClient;
        if (useSecondary) {
            addServerCookies(secondaryClient, context);
            localClient = secondaryClient;
        } else {
            addServerCookies(httpClient, context);
            httpClient.a(true, true, true);
            localClient = httpClient;

        }

        return localClient;
    }

    public static a_2 getHttpClient() {
        return httpClient;
    }

    /**
     * With an empty cookie, nothing is removed, so the client keeps any cookie set on an earlier
     * call.
     */
    private static void addServerCookies(a_2 client, Context context) {

        String servercookie = "";

        Account account = ProxyApplication.getInstance().getAccount();
        if (account != null) {
            servercookie = account.getCookie();
        }

        if (TextUtils.isEmpty(servercookie)) {
            Log.e("HttpUtils", "error:addServerCookie servercookie null");
        } else {
            Log.e("HttpUtils", "addServerCookie servercookie set");
            m store = new m(context);
            store.a(new b.a.a.a.i.d.c_2("Cookie", servercookie));
            client.a(store);
            client.a("Cookie", servercookie);
        }
    }

    /**
     * In debug proxy mode, the host and port go to both clients; otherwise cancelAll calls a() on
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
        httpClient.a();
        secondaryClient.a();
    }

    private void addCookie(String host, int port) {
        // An empty host or a non-positive port leaves both clients unchanged.
        if (!TextUtils.isEmpty(host) && port > 0) {
            httpClient.a(host, port);
            secondaryClient.a(host, port);
        }
    }

    public static void removeCookies() {
        if (httpClient != null) {
            httpClient.c("Cookie");
        }
        if (secondaryClient != null) {
            secondaryClient.c("Cookie");
        }
    }

    public static String buildApiUrl(final int... resids) {
        StringBuilder builder = new StringBuilder();

        if (AppPreferences.getInstance().isDebugRc()) {
            builder.append("http://y.vendor-rc.example/");
        } else {
            builder.append("https://y.vendor.example/");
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

    /**
     * Same layout as buildApiUrl, on the dealer host.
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
