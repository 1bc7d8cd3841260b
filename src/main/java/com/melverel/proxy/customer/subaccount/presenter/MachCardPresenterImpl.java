/*
 * Loads card records by posting uid and start through TurnCardRecordRequest and passing the
 * outcome to a subscriber taken from the view. The view is set in the constructor and also
 * supplies the Context, so it must be non-null before loadCards runs.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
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
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", uid);
        requestParams.put("start", start);
        // getContext goes through the view, so a null view fails here.
        TurnCardRecordRequest request = new TurnCardRecordRequest(getContext(), requestParams);
        request.setCallback(response -> {
            // Only a successful response passes its records to the view; a failed one just ends
            // the load, so the view hides its loading and refresh indicators.
            if (response.getState()) {
                // Each outcome takes a new subscriber from the view; just emits the list once and
                // then completes.
                rx.Observable.just(response.getCardLists()).subscribe(view.loadMachCards());
            } else {
                rx.Observable.<java.util.List<com.melverel.proxy.customer.subaccount.model.MachCardModel>>empty().subscribe(view.loadMachCards());
            }
        });
        request.request(BaseRequest.RequestMethod.Post);
    }

    @Override
    public void detachView(MachCardView view) {

    }

    public Context getContext() {
        return view.getContext2();
    }

    public void setView(MachCardView view) {
        this.view = view;
    }
}
