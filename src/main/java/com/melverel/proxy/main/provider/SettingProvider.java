package com.melverel.proxy.main.provider;

import com.melverel.proxy.setting.model.ProxyInfo;

/**
 * Supplies the current proxy settings.
 */
public interface SettingProvider {

    g.a_2<ProxyInfo> load();

}
