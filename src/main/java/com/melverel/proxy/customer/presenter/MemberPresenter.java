/*
 * Loads a customer by et_id and saves a confirm flag for it, each through a fresh request object
 * built with the stored context, passing results to the CustomerEditView. The constructor does not
 * call setPresenter on the view. Subscriptions are tracked through addSubscription with
 * applySchedulers, and errors are only printed.
 */
package com.melverel.proxy.customer.presenter;

import android.content.Context;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.customer.api.CloseProbeApi;
import com.melverel.proxy.customer.api.UpgradeProbeRequest;
import com.melverel.proxy.customer.contract.CustomerEditContract;
import com.melverel.proxy.customer.model.entity.CustomerBaseModel;
import com.melverel.proxy.customer.model.entity.CustomerEtModel;

import rx.functions.Action1;

public class MemberPresenter extends BasePresenter implements CustomerEditContract.CustomerEditPresenter {

    private final CustomerEditContract.CustomerEditView view;
    private final Context context;

    public MemberPresenter(CustomerEditContract.CustomerEditView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadCustomer(String etId) {
        // The CustomerEtModel returned for the given et_id is shown through showEtModel.
        CloseProbeApi source = new CloseProbeApi(context);
        source.setParam("et_id", etId);

        addSubscription(source.observe()
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerEtModel>() {
                    @Override
                    public void call(CustomerEtModel customerEtModel) {
                        view.showEtModel(customerEtModel);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void saveProbe(String etId, boolean isConfirm) {
        UpgradeProbeRequest source = new UpgradeProbeRequest(context);
        source.setParam("et_id", etId);
        // The boolean is sent as the string "1" for true or "0" for false under the "member" key.
        source.setParam("member", isConfirm ? "1" : "0");

        addSubscription(source.observe()
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerBaseModel>() {
                    @Override
                    public void call(CustomerBaseModel model) {
                        view.showEditResult(model);
                    }
                }, Throwable::printStackTrace));
    }
}
