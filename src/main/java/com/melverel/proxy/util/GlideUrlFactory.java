package com.melverel.proxy.util;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.melverel.proxy.application.ProxyApplication;

/**
 * Singleton held in a nested class, so it is created on the first getInstance() call.
 */
public class GlideUrlFactory {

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
            mServerCookies = HttpHelper.getInstance().getHttpClient().b("Cookie");

            if (!TextUtils.isEmpty(mServerCookies)) {
                glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Cookie", mServerCookies)
                        .build());
            } else {
                // With no cookie found, the header is still sent, with an empty value.
                glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                        .addHeader("Cookie", "")
                        .build());
            }

        }
        return glideUrl;
    }
}
