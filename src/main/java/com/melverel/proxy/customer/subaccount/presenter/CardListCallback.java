/*
 * Adapts the contract's onListResult to an untyped RxJava Action1, casting each emitted value to
 * SubAccountList. A value of any other type throws ClassCastException.
 */
package com.melverel.proxy.customer.subaccount.presenter;

import com.melverel.proxy.customer.subaccount.model.SubAccountList;
import com.melverel.proxy.customer.subaccount.view.SubaccountContract;

import rx.functions.Action1;

final class CardListCallback implements Action1 {
    private final SubaccountContract.SubaccountPresenter presenter;

    private CardListCallback(SubaccountContract.SubaccountPresenter presenter) {
        this.presenter = presenter;
    }

    static Action1 create(SubaccountContract.SubaccountPresenter presenter) {
        return new CardListCallback(presenter);
    }

    @Override
    public void call(Object obj) {
        presenter.onListResult((SubAccountList) obj);
    }
}
