/*
 * Sends an SMS request whose type depends on the saler choice and passes the resulting SalerModel
 * to the selection view. The constructor casts the Context to SubaccountSelectionView, so it
 * accepts only a Context implementing that interface. Errors are printed, not sent to the view.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import android.content.Context;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.customer.subaccount.model.SalerModel;
import com.melverel.proxy.customer.subaccount.request.SendSmsRequest;
import com.melverel.proxy.customer.subaccount.view.SubaccountActions;

import rx.functions.Action1;

public class SalerBindPresenter extends BasePresenter implements SubaccountActions.SubaccountSelectionResultView {

    private final Context context;
    private final SubaccountActions.SubaccountSelectionView view;

    public SalerBindPresenter(Context context) {
        this.context = context;
        view = (SubaccountActions.SubaccountSelectionView) context;
    }

    @Override
    public void onSelectionChanged(boolean saler, String mobile) {
        SendSmsRequest request = new SendSmsRequest(context);
        // true sends type "saler" and false sends "saler_mobile"; the mobile parameter is the same
        // in both cases.
        if (saler) {
            request.setParam("type", "saler");
        } else {
            request.setParam("type", "saler_mobile");
        }
        request.setParam("mobile", mobile);
        addSubscription(request.observe()
            .compose(applySchedulers())
            .subscribe(new Action1<SalerModel>() {
            @Override
            public void call(SalerModel model) {
                view.onSubaccountSelected(model);
            }
            }, Throwable::printStackTrace));
    }
}
