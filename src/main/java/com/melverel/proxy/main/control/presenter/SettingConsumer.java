/*
 * Wraps a SettingSwitchContract view as an untyped RxJava Action1 that passes each emitted item to
 * onSettingSelected as a ProxyInfo.
 */
package com.melverel.proxy.main.control.presenter;

import com.melverel.proxy.main.control.SettingSwitchContract;
import com.melverel.proxy.setting.model.ProxyInfo;

import rx.functions.Action1;

final class SettingConsumer implements Action1 {

    private final SettingSwitchContract.View2 view;


    private SettingConsumer(SettingSwitchContract.View2 view) {
        this.view = view;
    }


    static Action1 of(SettingSwitchContract.View2 view) {
        return new SettingConsumer(view);

    }


    @Override
    public void call(Object setting) {
        // An item that is not a ProxyInfo throws ClassCastException here.
        view.onSettingSelected((ProxyInfo) setting);
    }
}
