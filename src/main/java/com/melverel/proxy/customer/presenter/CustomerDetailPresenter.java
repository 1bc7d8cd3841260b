/*
 * Serves the customer detail screen by building a fresh request object per call, setting its
 * parameters, observing it and forwarding the parsed model to one view method. The context given
 * to the constructor is passed to every request object. Unlike ApplyPresenter, the constructor
 * does not call setPresenter, so the view does not receive this presenter from here. Subscriptions
 * go through addSubscription with applySchedulers, and errors are only printed, so the view gets
 * no callback on failure.
 */
package com.melverel.proxy.customer.presenter;

import android.content.Context;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.customer.api.CustomerDetailApi;
import com.melverel.proxy.customer.api.IgnoreApplyApi;
import com.melverel.proxy.customer.api.ProbeCustomerDetailApi;
import com.melverel.proxy.customer.api.SendFollowNoticeApi;
import com.melverel.proxy.customer.contract.CustomerDetailContract;
import com.melverel.proxy.customer.model.entity.CustomerSimpleModel;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;

import rx.functions.Action1;

public class CustomerDetailPresenter extends BasePresenter implements CustomerDetailContract.CustomerDetailPresenter {

    private final Context context;
    private final CustomerDetailContract.CustomerDetailView view;

    public CustomerDetailPresenter(Context context, CustomerDetailContract.CustomerDetailView view) {
        this.context = context;
        this.view = view;

    }

    @Override
    public void loadDetailPage(String etId, int memberType) {
        // A new request object per call means parameters from an earlier call are not carried
        // over.
        CustomerDetailApi source = new CustomerDetailApi(context);
        // "t" is always 1; memberType is sent unchanged as the integer is_probe parameter.
        source.setIntParam("t", 1);
        source.setParam("et_id", etId);
        source.setIntParam("is_probe", memberType);

        addSubscription(source.observe()
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerDetailsModel>() {
                    @Override
                    public void call(CustomerDetailsModel customerDetailsModel) {
                        view.showTicketList(customerDetailsModel);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void loadDetail(String applyId) {
        // Sends only apply_id; the ApplyModel result goes to showTicket.
        ProbeCustomerDetailApi source = new ProbeCustomerDetailApi(context);
        source.setParam("apply_id", applyId);

        addSubscription(source.observe()
                .compose(applySchedulers())
                .subscribe(new Action1<ApplyModel>() {
                    @Override
                    public void call(ApplyModel model) {
                        view.showTicket(model);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void deleteCustomer(String applyId) {
        // Sends apply_id to IgnoreApplyApi; the resulting ApplyModel is passed to appendTicket
        // rather than showTicket.
        IgnoreApplyApi source = new IgnoreApplyApi(context);
        source.setParam("apply_id", applyId);

        addSubscription(source.observe()
                .compose(applySchedulers())
                .subscribe(new Action1<ApplyModel>() {
                    @Override
                    public void call(ApplyModel model) {
                        view.appendTicket(model);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void searchTickets(String pid, String applyId) {
        // Sends pid together with apply_id; the CustomerSimpleModel result goes to
        // showSimpleModel.
        SendFollowNoticeApi source = new SendFollowNoticeApi(context);
        source.setParam("pid", pid);
        source.setParam("apply_id", applyId);

        addSubscription(source.observe()
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerSimpleModel>() {
                    @Override
                    public void call(CustomerSimpleModel model) {
                        view.showSimpleModel(model);
                    }
                }, Throwable::printStackTrace));
    }
}
