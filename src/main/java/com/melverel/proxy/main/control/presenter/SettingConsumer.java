package com.melverel.proxy.main.control.presenter;

import com.melverel.proxy.main.control.SettingSwitchContract;
import com.melverel.proxy.setting.model.ProxyInfo;

import g.c.b_2;

/**
 * The value arrives as Object and is cast to ProxyInfo, so any other type throws
 * ClassCastException.
 */
final class SettingConsumer implements b_2 {

    private final SettingSwitchContract.View2 view;


    private SettingConsumer(SettingSwitchContract.View2 view) {
        this.view = view;
    }


    static b_2 of(SettingSwitchContract.View2 view) {
        return new SettingConsumer(view);

    }


    @Override
    public void a(Object setting) {
        view.onSettingSelected((ProxyInfo) setting);
    }
}
