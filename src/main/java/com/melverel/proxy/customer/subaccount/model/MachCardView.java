/*
 * View contract that supplies a fresh subscriber for parsed card-record lists.
 */
package com.melverel.proxy.customer.subaccount.model;

import com.melverel.proxy.base.presenter.ViewContext;

import java.util.List;

public interface MachCardView extends ViewContext {
    rx.Subscriber<List<MachCardModel>> loadMachCards();
}
