/*
 * Presenter contract for the card-record view: loadCards asks for one user's records from a start
 * position.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.base.presenter.MvpPresenter;
import com.melverel.proxy.customer.subaccount.model.MachCardView;

public interface MachCardPresenter extends MvpPresenter<MachCardView> {
    void loadCards(String uid, int start);
}
