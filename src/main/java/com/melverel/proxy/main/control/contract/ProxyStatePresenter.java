package com.melverel.proxy.main.control.contract;

import com.melverel.proxy.base.presenter.BasePresenter;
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
        // one taking the response hides it, then showState gets the response. Errors go to a_2.a
        // and leave the view unchanged.
        addSubscription(repository.load().a(applySchedulers()).a(new g.c.a_2() {
            @Override
            public void a() {
                view.showLoading(state);

            }
        }).a(new g.c.b_2<BusinessModel>() {
            @Override
            public void a(BusinessModel response) {
                view.showLoading(false);


            }
        }).a(response -> view.showState(response), com.b.a.a.a.a.a.a_2::a));

    }
}
