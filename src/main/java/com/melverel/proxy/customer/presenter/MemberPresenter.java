package com.melverel.proxy.customer.presenter;

import android.content.Context;

import com.melverel.proxy.base.presenter.BasePresenter;
import com.melverel.proxy.customer.api.CloseProbeApi;
import com.melverel.proxy.customer.api.UpgradeProbeRequest;
import com.melverel.proxy.customer.contract.CustomerEditContract;
import com.melverel.proxy.customer.model.entity.CustomerBaseModel;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;

import g.c.b_2;

/**
 * As with CustomerDetailPresenter, the view is not told about this presenter, so the caller must
 * keep the reference.
 */
public class MemberPresenter extends BasePresenter implements CustomerEditContract.CustomerEditPresenter {

    private final CustomerEditContract.CustomerEditView view;
    private final Context context;

    public MemberPresenter(CustomerEditContract.CustomerEditView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadCustomer(String etId) {
        CloseProbeApi source = new CloseProbeApi(context);
        source.addParam("et_id", etId);

        addSubscription(source.execute()
                .a(getScheduler())
                .a(new b_2<CustomerEtModel>() {
                    @Override
                    public void a(CustomerEtModel customerEtModel) {
                        view.showEtModel(customerEtModel);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void saveProbe(String etId, boolean isConfirm) {
        UpgradeProbeRequest source = new UpgradeProbeRequest(context);
        source.addParam("et_id", etId);
        // The boolean goes out as the string "1" or "0".
        source.addParam("member", isConfirm ? "1" : "0");

        addSubscription(source.execute()
                .a(getScheduler())
                .a(new b_2<CustomerBaseModel>() {
                    @Override
                    public void a(CustomerBaseModel model) {
                        view.showEditResult(model);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }
}
