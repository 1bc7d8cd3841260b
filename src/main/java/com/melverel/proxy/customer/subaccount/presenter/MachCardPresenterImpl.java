package com.melverel.proxy.customer.subaccount.presenter;

import android.content.Context;

import com.d.a.a.p;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.customer.subaccount.model.MachCardView;
import com.melverel.proxy.module.user.subaccount.request.TurnCardRecordRequest;

public class MachCardPresenterImpl implements MachCardPresenter {
    MachCardView view;

    public MachCardPresenterImpl(MachCardView view) {
        setView(view);
    }

    @Override
    public void loadCards(String uid, int start) {
        p requestParams = new p();
        requestParams.a("uid", uid);
        requestParams.a("start", start);
        TurnCardRecordRequest request = new TurnCardRecordRequest(getContext(), requestParams);
        request.setOnResponseListener(response -> {
            // Only a successful response is passed to the view; nothing is passed on for a failed
            // one.
            if (response.getState()) {
                g.a_2.b(response.getCardLists()).b(view.loadMachCards());
            }
        });
        request.execute(BaseRequest.Method.Post);
    }

    @Override
    public void detachView(MachCardView view) {

    }

    /**
     * The context comes from the view, so setView has to run before loadCards.
     */
    public Context getContext() {
        return view.getContext2();
    }

    public void setView(MachCardView view) {
        this.view = view;
    }
}
