/*
 * Adapts the contract's onListResult to an untyped Action1 for onComplete's subscription, casting
 * each value to SubAccountList. It behaves the same as CardListCallback, and any other value type
 * throws ClassCastException.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;

import rx.functions.Action1;

final class SubAccountListCallback implements Action1 {
    private final SubaccountContract.SubaccountPresenter presenter;

    private SubAccountListCallback(SubaccountContract.SubaccountPresenter presenter) {
        this.presenter = presenter;
    }

    static Action1 create(SubaccountContract.SubaccountPresenter presenter) {
        return new SubAccountListCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onListResult((SubAccountList) obj);
    }
}
