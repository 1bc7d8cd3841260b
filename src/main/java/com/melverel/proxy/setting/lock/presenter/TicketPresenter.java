package com.melverel.proxy.setting.lock.presenter;

import android.content.Context;

import com.d.a.a.p;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.presenter.NetworkPresenter;
import com.melverel.proxy.base.presenter.ViewPresenter;
import com.melverel.proxy.customer.util.SubAccountUtils;
import com.melverel.proxy.setting.model.ProxyApply;
import com.melverel.proxy.setting.model.ProxyDefaultParser;
import com.melverel.proxy.ticket.view.SettingView;
import com.melverel.proxy.ticket.transfer.TransferApplyDetailPresenter;
import com.melverel.proxy.ticket.transfer.TransferOrgPresenter;

/**
 * Runs ticket requests and passes their results to a SettingView. Every request is added to
 * subscriptions, the same holder that unsubscribe acts on.
 */
public final class TicketPresenter extends ViewPresenter {
    private g.i.b_2 subscriptions = new g.i.b_2();

    public void unsubscribe() {
        subscriptions.b();
    }

    public void applyTicket(final String apply_id) {
        subscriptions.a(g.a_2.a((g.a_2.b_2) new g.a_2.b_2() {

            @Override
            public void a(Object o) {
                a((g.e_2) o);
            }

            public final void a(final g.e_2 e2) {
                p params = new p();
                params.a("apply_id", apply_id);
                Context context = getContext();
                TransferApplyDetailPresenter presenter = new TransferApplyDetailPresenter(params, context);
                // The response is handed to e2 first, and e2.a() is called with no arguments after
                // it; keep this order.
                presenter.setCallback((NetworkPresenter.Callback) new NetworkPresenter.Callback<ProxyApply>() {

                    @Override
                    public final void onResult(ProxyApply result) {
                        e2.a(result);
                        e2.a();
                    }
                }
                );
                presenter.execute(BaseRequest.RequestMethod.Post);
            }
        }
        ).c((g.c.b_2) new g.c.b_2<ProxyApply>() {

            @Override
            public final void a(final ProxyApply result) {
                // The view may be detached by the time the response arrives, so both branches
                // check it for null. A failed result shows its message instead.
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

    public void updateStatus(final String apply_id, final int status) {
        subscriptions.a(g.a_2.a((g.a_2.b_2) new g.a_2.b_2() {

            @Override
            public void a(Object o) {
                a((g.e_2) o);
            }

            public final void a(final g.e_2 e2) {
                p params;
                // Only status 1 sends the current location from ProxyApplication as
                // "latitude,longitude" (for example "31.2,121.5"), plus the address, through the
                // SubAccountUtils extras. Other statuses send only the two fields below.
                if (status == 1) {
                    String latLng = ProxyApplication.getInstance().latitude + "," + ProxyApplication.getInstance().longitude;
                    String address = ProxyApplication.getInstance().address;
                    params = SubAccountUtils.getExtraParams(getContext(), latLng, address);
                } else {
                    params = new p();
                }
                // These are added after the branch above, so apply_id and status are present
                // whichever params object was built.
                params.a("apply_id", apply_id);
                params.a("status", status);
                Context context = getContext();
                TransferOrgPresenter presenter = new TransferOrgPresenter(params, context);
                presenter.setCallback((NetworkPresenter.Callback) new NetworkPresenter.Callback<ProxyDefaultParser>() {

                    @Override
                    public final void onResult(ProxyDefaultParser result) {
                        e2.a(result);
                        e2.a();
                    }
                }
                );
                presenter.execute(BaseRequest.RequestMethod.Post);
            }
        }
        ).c((g.c.b_2) new g.c.b_2<ProxyDefaultParser>() {

            @Override
            public final void a(final ProxyDefaultParser result) {
                // Failure goes to showError here, while applyTicket uses showMessage.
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
