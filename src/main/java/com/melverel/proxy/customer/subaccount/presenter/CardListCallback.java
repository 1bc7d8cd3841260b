package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;

import g.c.b_2;

/**
 * Same cast and target as SubAccountListCallback; used for the filtered load in onListLoaded.
 */
final class CardListCallback implements b_2 {
    private final SubaccountContract.SubaccountPresenter presenter;

    private CardListCallback(SubaccountContract.SubaccountPresenter presenter) {
        this.presenter = presenter;
    }

    static b_2 create(SubaccountContract.SubaccountPresenter presenter) {
        return new CardListCallback(presenter);
    }

    @Override
    public void a(Object obj) {
        presenter.onListResult((SubAccountList) obj);
    }
}
