package com.melverel.proxy.main.control.presenter;

import com.melverel.proxy.base.presenter.BasePresenter;
import com.melverel.proxy.main.control.SettingSwitchContract;
import com.melverel.proxy.main.provider.SettingProvider;
import com.melverel.proxy.setting.model.ProxyInfo;

import g.c.b_2;

public class SettingSwitchPresenter extends BasePresenter implements SettingSwitchContract.Presenter {


    private final SettingProvider request;
    private final SettingSwitchContract.View2 view;


    public SettingSwitchPresenter(SettingSwitchContract.View2 view, SettingProvider request) {

        this.view = view;
        this.request = request;

        view.setPresenter(this);

    }


    @Override
    public void onToggle(boolean state) {

        addSubscription(request.load().a(applySchedulers()).a(new g.c.a_2() {
            @Override
            public void a() {
                // The view's onToggle acts as the loading flag here. It is set to state first,
                // then to false in the callback taking the ProxyInfo.
                view.onToggle(state);
            }
        }).a(new b_2<ProxyInfo>() {
            @Override
            public void a(ProxyInfo setting) {
                view.onToggle(false);
            }
        }).a(SettingConsumer.of(view), error -> {

        }));

    }


}
