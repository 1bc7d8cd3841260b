package com.melverel.proxy.main.control.presenter;

import com.melverel.proxy.base.presenter.BasePresenter;
import com.melverel.proxy.main.control.contract.ProxyModeContract;
import com.melverel.proxy.main.provider.PagedListProvider;
import com.melverel.proxy.main.model.NoticeListModel;

public class ProxyModePresenter extends BasePresenter implements ProxyModeContract.Presenter {

    private final PagedListProvider request;
    private final ProxyModeContract.View2 view;


    public ProxyModePresenter(ProxyModeContract.View2 view, PagedListProvider request) {
        this.view = view;
        this.request = request;
        view.setPresenter(this);
    }


    @Override
    public void onModeChanged(int from, int to, boolean loading) {

        addSubscription(request.loadRange(from, to).a(applySchedulers()).a(new g.c.a_2() {
            @Override
            public void a() {
                // With loading false no indicator is shown, yet the response callback still calls
                // showLoading(false).
                if (loading) {
                    view.showLoading(true);
                }
            }
        }).a(g.a.b.a_2.a()).a(new g.c.b_2<NoticeListModel>() {
            @Override
            public void a(NoticeListModel response) {
                view.showLoading(false);

            }
        }).a(response -> {

            // Only a range starting at 0 goes to showMode. Any other start, e.g. onModeChanged(20,
            // 40, false), goes to showAlternateMode.
            if (from == 0) {
                view.showMode(response);
            } else {
                view.showAlternateMode(response);
            }
        }, com.b.a.a.a.a.a.a_2::a));

    }
}
