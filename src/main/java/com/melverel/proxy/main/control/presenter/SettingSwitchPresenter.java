/*
 * Presenter that loads a ProxyInfo from SettingProvider and reports it to the view. onToggle sends
 * the requested state when the load is subscribed and false once a result or error arrives, then
 * SettingConsumer passes the result to onSettingSelected.
 */
package com.melverel.proxy.main.control.presenter;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.main.control.SettingSwitchContract;
import com.melverel.proxy.main.provider.SettingProvider;
import com.melverel.proxy.setting.model.ProxyInfo;

import rx.functions.Action1;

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

        addSubscription(request.load().compose(applySchedulers()).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                // The view's onToggle acts as a busy flag here: it gets the caller's state at
                // subscribe time.
                view.onToggle(state);
            }
        }).doOnNext(new Action1<ProxyInfo>() {
            @Override
            public void call(ProxyInfo setting) {
                view.onToggle(false);
            }
        }).subscribe(SettingConsumer.of(view), error -> {
            // Errors only reset the flag and are otherwise dropped.
            view.onToggle(false);
        }));

    }


}
