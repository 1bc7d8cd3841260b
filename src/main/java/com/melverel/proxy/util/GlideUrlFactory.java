/*
 * Builds Glide image URLs that carry a Cookie header so images behind a login load. The header
 * comes from the logged-in account if there is one. Otherwise it comes from the cookie HttpHelper
 * saved in the persistent store, and it is sent empty if neither exists. One instance is created
 * lazily through a holder class.
 */
package com.melverel.proxy.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.loopj.android.http.PersistentCookieStore;
import com.melverel.proxy.application.ProxyApplication;

import cz.msebera.android.httpclient.cookie.Cookie;

public class GlideUrlFactory {

    /**
     * The JVM initialises the holder only on the first getInstance call, giving a lazy,
     * thread-safe singleton without locking.
     */
    private static class InstanceHolder {
        final static GlideUrlFactory INSTANCE = new GlideUrlFactory();
    }

    public static GlideUrlFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GlideUrlFactory() {
    }

    /**
     * 增加Cookie信息，处理私密文件，输入地址
     */
    public GlideUrl createGlideUrl(String url) {
        GlideUrl glideUrl;
        if (ProxyApplication.getInstance().getAccount() != null) {
            glideUrl =
                    new GlideUrl(url, new LazyHeaders.Builder()
                            .addHeader("Cookie", ProxyApplication.getInstance().getAccount().getCookie())
                            .build());

        } else {
            String mServerCookies = "";
            // No header getter in 1.4.9: read the "Cookie" cookie HttpHelper stores with the header.
            for (Cookie cookie : new PersistentCookieStore(ProxyApplication.getInstance()).getCookies()) {
                // If the store holds several cookies named "Cookie", the last one returned wins.
                mServerCookies = "Cookie".equals(cookie.getName()) ? cookie.getValue() : mServerCookies;
            }

            if (!TextUtils.isEmpty(mServerCookies)) {
                glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Cookie", mServerCookies)
                        .build());
            } else {
                glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Cookie", "")
                        .build());
            }

        }
        return glideUrl;
    }
}
