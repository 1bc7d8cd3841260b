/*
 * Adapts the contract's onDetailsResult to an untyped Action1, casting each emitted value to
 * SubAccountUser. showError subscribes with it, and a value of any other type throws
 * ClassCastException.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.customer.subaccount.model.SubAccountUser;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;

import rx.functions.Action1;

final class SubAccountUserCallback implements Action1 {
    private final SubaccountContract.SubaccountPresenter presenter;

    private SubAccountUserCallback(SubaccountContract.SubaccountPresenter presenter) {
        this.presenter = presenter;
    }

    static Action1 create(SubaccountContract.SubaccountPresenter presenter) {
        return new SubAccountUserCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onDetailsResult((SubAccountUser) obj);
    }
}
