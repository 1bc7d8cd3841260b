package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;

import g.c.b_2;

/**
 * Casts each emitted value to SubAccountList for onListResult; used for the full sub-account load.
 */
final class SubAccountListCallback implements b_2 {
    private final SubaccountContract.SubaccountPresenter presenter;

    private SubAccountListCallback(SubaccountContract.SubaccountPresenter presenter) {
        this.presenter = presenter;
    }

    static b_2 create(SubaccountContract.SubaccountPresenter presenter) {
        return new SubAccountListCallback(presenter);
    }

    @Override
    public void a(Object obj) {
        presenter.onListResult((SubAccountList) obj);
    }
}
