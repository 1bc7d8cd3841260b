package com.melverel.proxy.main.control.contract;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.main.provider.BusinessProvider;
import com.melverel.proxy.main.model.BusinessModel;

public class ProxyStatePresenter extends BasePresenter implements ProxyStateContract.Presenter {

    private final BusinessProvider repository;
    private final ProxyStateContract.View2 view;


    public ProxyStatePresenter(ProxyStateContract.View2 view, BusinessProvider repository) {

        this.view = view;
        this.repository = repository;
        view.setPresenter(this);

    }


    @Override
    public void onToggle(boolean state) {


        // The state argument only drives the loading indicator. The first callback shows it, the
        // one taking the response hides it, then showState gets the response. Errors hide the indicator
        // and go to printStackTrace.
        addSubscription(repository.load().compose(applySchedulers()).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                view.showLoading(state);

            }
        }).doOnNext(new rx.functions.Action1<BusinessModel>() {
            @Override
            public void call(BusinessModel response) {
                view.showLoading(false);


            }
        }).subscribe(response -> view.showState(response), throwable -> {
            view.showLoading(false);
            throwable.printStackTrace();
        }));

    }
}
