/*
 * GET request for proxy settings, sent to the URL built from url_proxy. Both live and cached
 * bodies are parsed into a new ProxyInfo. The only difference is that the live path marks the
 * object with setFromServer(true) before parsing.
 */
package com.melverel.proxy.main.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.setting.model.ProxyInfo;
import com.melverel.proxy.util.HttpHelper;

public class ProxySettingRequest extends ApiRequest {

    public ProxySettingRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Get;
    }

    @Override
    protected ProxyInfo parseResponse(int method, String content) {
        return parseSettings(method, content);
    }

    @Override
    protected ProxyInfo parseCachedResponse(int method, String content) {
        return parseSettingsCache(method, content);
    }

    protected ProxyInfo parseSettings(int method, String content) {
        ProxyInfo mProxyInfo = new ProxyInfo();
        // Set before parse, so the flag is already on the object while the content is read.
        mProxyInfo.setFromServer(true);
        mProxyInfo.parse(content);
        return mProxyInfo;
    }

    protected ProxyInfo parseSettingsCache(int method, String content) {
        ProxyInfo mProxyInfo = new ProxyInfo();
        // The from-server flag stays at its ProxyInfo default for cached content.
        mProxyInfo.parse(content);
        return mProxyInfo;
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_proxy);
    }
}
