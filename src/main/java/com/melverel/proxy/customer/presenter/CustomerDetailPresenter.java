package com.melverel.proxy.customer.presenter;

import android.content.Context;

import com.melverel.proxy.base.presenter.BasePresenter;
import com.melverel.proxy.customer.api.CustomerDetailApi;
import com.melverel.proxy.customer.api.IgnoreApplyApi;
import com.melverel.proxy.customer.api.ProbeCustomerDetailApi;
import com.melverel.proxy.customer.api.SendFollowNoticeApi;
import com.melverel.proxy.customer.contract.CustomerDetailContract;
import com.melverel.proxy.customer.model.entity.CustomerSimpleModel;
import com.melverel.proxy.ticket.model.ApplyModel;
import com.melverel.proxy.ticket.model.CustomerDetailsModel;

import g.c.b_2;

/**
 * Unlike the other presenters here, this one never calls setPresenter on its view. The caller must
 * keep and hand over the reference itself.
 */
public class CustomerDetailPresenter extends BasePresenter implements CustomerDetailContract.CustomerDetailPresenter {

    private final Context context;
    private final CustomerDetailContract.CustomerDetailView view;

    public CustomerDetailPresenter(Context context, CustomerDetailContract.CustomerDetailView view) {
        this.context = context;
        this.view = view;

    }

    @Override
    public void loadDetailPage(String etId, int memberType) {
        // Every call builds a fresh request object, so parameters from an earlier call never carry
        // over.
        CustomerDetailApi source = new CustomerDetailApi(context);
        // "t" is always sent as 1. The caller's memberType goes out unchanged as "is_probe".
        source.addParam("t", 1);
        source.addParam("et_id", etId);
        source.addParam("is_probe", memberType);

        addSubscription(source.execute()
                .a(getScheduler())
                .a(new b_2<CustomerDetailsModel>() {
                    @Override
                    public void a(CustomerDetailsModel customerDetailsModel) {
                        view.showTicketList(customerDetailsModel);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void loadDetail(String applyId) {
        ProbeCustomerDetailApi source = new ProbeCustomerDetailApi(context);
        source.addParam("apply_id", applyId);

        addSubscription(source.execute()
                .a(getScheduler())
                .a(new b_2<ApplyModel>() {
                    @Override
                    public void a(ApplyModel model) {
                        view.showTicket(model);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void deleteCustomer(String applyId) {
        // Despite the method name, this sends IgnoreApplyApi with the apply id, and the returned
        // ApplyModel is appended to the view.
        IgnoreApplyApi source = new IgnoreApplyApi(context);
        source.addParam("apply_id", applyId);

        addSubscription(source.execute()
                .a(getScheduler())
                .a(new b_2<ApplyModel>() {
                    @Override
                    public void a(ApplyModel model) {
                        view.appendTicket(model);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void searchTickets(String pid, String applyId) {
        // This sends SendFollowNoticeApi with pid and apply_id, and the view receives a
        // CustomerSimpleModel.
        SendFollowNoticeApi source = new SendFollowNoticeApi(context);
        source.addParam("pid", pid);
        source.addParam("apply_id", applyId);

        addSubscription(source.execute()
                .a(getScheduler())
                .a(new b_2<CustomerSimpleModel>() {
                    @Override
                    public void a(CustomerSimpleModel model) {
                        view.showSimpleModel(model);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }
}
