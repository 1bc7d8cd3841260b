/*
 * Presenter that loads a from-to range of NoticeListModel through PagedListProvider and hands the
 * result to the view. The constructor registers itself with the view. Each onModeChanged call adds
 * one subscription through BasePresenter and routes the response by its start index.
 */
package com.melverel.proxy.main.control.presenter;

import com.melverel.proxy.base.request.BasePresenter;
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

        addSubscription(request.loadRange(from, to).compose(applySchedulers()).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                // The indicator is shown only when loading is true, but every response and every
                // error hides it.
                if (loading) {
                    view.showLoading(true);
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<NoticeListModel>() {
            @Override
            public void call(NoticeListModel response) {
                // Hides the indicator before the subscriber receives the response.
                view.showLoading(false);

            }
        }).subscribe(response -> {

            // A range starting at 0 goes to showMode and any other start goes to
            // showAlternateMode, e.g. from 0 to 20 calls showMode and from 20 to 40 calls
            // showAlternateMode.
            if (from == 0) {
                view.showMode(response);
            } else {
                view.showAlternateMode(response);
            }
        }, throwable -> {
            throwable.printStackTrace();
            view.showLoading(false);
        }));

    }
}
