package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;

import g.c.b_2;

/**
 * Casts each emitted value to SubAccountUser for onDetailsResult; any other type throws
 * ClassCastException.
 */
final class SubAccountUserCallback implements b_2 {
    private final SubaccountContract.SubaccountPresenter presenter;

    private SubAccountUserCallback(SubaccountContract.SubaccountPresenter presenter) {
        this.presenter = presenter;
    }

    static b_2 create(SubaccountContract.SubaccountPresenter presenter) {
        return new SubAccountUserCallback(presenter);
    }

    @Override
    public void a(Object obj) {
        presenter.onDetailsResult((SubAccountUser) obj);
    }
}
