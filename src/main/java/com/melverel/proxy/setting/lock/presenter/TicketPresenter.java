/*
 * Sends two POST requests wrapped in Rx observables: one fetches an apply record by apply_id, the
 * other changes that record's status. Each observable builds RequestParams, creates a one-off
 * network presenter and bridges its callback to the subscriber, which reads the attached view as a
 * SettingView. A successful result goes to a view callback and a failed one shows the server
 * message; when no view is attached, nothing happens. Every subscription is added to one
 * CompositeSubscription, so unsubscribe() cancels them all together.
 */
package com.melverel.proxy.setting.lock.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.presenter.NetworkPresenter;
import com.melverel.proxy.base.presenter.ViewPresenter;
import com.melverel.proxy.customer.util.CommonParams;
import com.melverel.proxy.setting.model.ProxyApply;
import com.melverel.proxy.setting.model.ProxyDefaultParser;
import com.melverel.proxy.ticket.view.SettingView;
import com.melverel.proxy.ticket.transfer.TransferApplyDetailPresenter;
import com.melverel.proxy.ticket.transfer.TransferOrgPresenter;

public final class TicketPresenter extends ViewPresenter {
    /**
     * Holds the subscriptions from applyTicket and updateStatus so they can be cancelled as a
     * group; in RxJava 1, once the composite has been unsubscribed it also unsubscribes anything
     * added to it later.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * Once this runs, a result that arrives later is not passed to the Action1, so the view is not
     * touched.
     */
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }

    /**
     * Fetches one apply record; success goes to view.onItemSelected, failure goes to
     * view.showMessage with the result's message.
     */
    public void applyTicket(final String apply_id) {
        // Observable.create runs the OnSubscribe when subscribe() is called at the end of this
        // chain, so the request starts right away on the calling thread, because no scheduler is
        // set.
        subscriptions.add(rx.Observable.create(new rx.Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                // The raw OnSubscribe receives an Object, which is the Subscriber, and it is cast
                // back here.
                request((rx.Subscriber) o);
            }

            public final void request(final rx.Subscriber subscriber) {
                RequestParams params = new RequestParams();
                params.put("apply_id", apply_id);
                Context context = getContext();
                // A new presenter and params are built for each call, so two calls made close
                // together do not share request state.
                TransferApplyDetailPresenter presenter = new TransferApplyDetailPresenter(params, context);
                // The response is handed to subscriber first, and subscriber.onCompleted() is
                // called after it; keep this order.
                presenter.setCallback((NetworkPresenter.Callback) new NetworkPresenter.Callback<ProxyApply>() {

                    @Override
                    public final void onResult(ProxyApply result) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                }
                );
                // The callback is set above before request() is called, so the response always has
                // a receiver.
                presenter.request(BaseRequest.RequestMethod.Post);
            }
        }
        ).subscribe((rx.functions.Action1) new rx.functions.Action1<ProxyApply>() {

            @Override
            public final void call(final ProxyApply result) {
                // The view is read when the result arrives, not when the request was made, because
                // it may have been detached in between; a null view means no UI update.
                SettingView view = (SettingView) TicketPresenter.this.getView();
                if (result.isSuccess()) {
                    if (view != null) {
                        view.onItemSelected(result);
                    }
                } else if (view != null) {
                    String message = result.getMessage();
                    view.showMessage(message);
                }
            }
        }
        ));
    }

    /**
     * Changes an apply record's status; success goes to view.onOptionSelected, failure goes to
     * view.showError, unlike the showMessage call in applyTicket.
     */
    public void updateStatus(final String apply_id, final int status) {
        subscriptions.add(rx.Observable.create(new rx.Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                request((rx.Subscriber) o);
            }

            public final void request(final rx.Subscriber subscriber) {
                RequestParams params;
                // Only status 1 sends the current location from ProxyApplication as
                // "latitude,longitude" (for example "31.2,121.5"), plus the address, through the
                // CommonParams extras. Other statuses send only the two fields below.
                if (status == 1) {
                    String latLng = ProxyApplication.getInstance().latitude + "," + ProxyApplication.getInstance().longitude;
                    String address = ProxyApplication.getInstance().address;
                    params = CommonParams.buildCommonParams(getContext(), latLng, address);
                } else {
                    params = new RequestParams();
                }
                params.put("apply_id", apply_id);
                params.put("status", status);
                Context context = getContext();
                // Each call gets its own presenter, and the callback below is set before request()
                // is called.
                TransferOrgPresenter presenter = new TransferOrgPresenter(params, context);
                presenter.setCallback((NetworkPresenter.Callback) new NetworkPresenter.Callback<ProxyDefaultParser>() {

                    @Override
                    public final void onResult(ProxyDefaultParser result) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                }
                );
                presenter.request(BaseRequest.RequestMethod.Post);
            }
        }
        ).subscribe((rx.functions.Action1) new rx.functions.Action1<ProxyDefaultParser>() {

            @Override
            public final void call(final ProxyDefaultParser result) {
                // The view is checked again when the result arrives; both branches skip the UI
                // when it is null.
                SettingView view = (SettingView) TicketPresenter.this.getView();
                if (result.isSuccess()) {
                    if (view != null) {
                        view.onOptionSelected(result);
                    }
                } else if (view != null) {
                    String message = result.getMessage();
                    view.showError(message);
                }
            }
        }
        ));
    }
}
