/*
 * Loads proxy settings by issuing a new ProxySettingRequest for each load call.
 */
package com.melverel.proxy.main.provider;

import android.content.Context;

import com.melverel.proxy.main.request.ProxySettingRequest;
import com.melverel.proxy.setting.model.ProxyInfo;

public class SettingProviderImpl implements SettingProvider {

    private final Context context;

    public SettingProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public rx.Observable<ProxyInfo> load() {
        // The returned Observable comes straight from the request, so errors reach the subscriber
        // unchanged.
        return new ProxySettingRequest(context).observe();
    }
}
