/*
 * Contract for loading the proxy settings as an Rx Observable.
 */
package com.melverel.proxy.main.provider;

import com.melverel.proxy.setting.model.ProxyInfo;

public interface SettingProvider {

    rx.Observable<ProxyInfo> load();

}
