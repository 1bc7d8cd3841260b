/*
 * Serves more than one view of CustomerContract. It stores the view only as BaseSubscriberView and
 * casts it per call: CustomerListView for list, member and loading callbacks, and OpenCustomerView
 * for open and refresh results. The constructor calls setPresenter on the view, so the view holds
 * the presenter once this returns. All requests go through CustomerListApi with applySchedulers
 * and addSubscription, and errors are only printed.
 */
package com.melverel.proxy.customer.presenter;

import com.melverel.proxy.base.request.BasePresenter;
import com.melverel.proxy.base.request.BaseSubscriberView;
import com.melverel.proxy.customer.api2.CustomerListApi;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.ticket.model.LevelListResponse;

import rx.functions.Action0;
import rx.functions.Action1;

public class OrganizationPresenter extends BasePresenter implements CustomerContract.CustomerPresenter {

    /**
     * The view passed in must implement whichever interface the called method casts to, or the
     * cast throws ClassCastException when the callback runs.
     */
    private final BaseSubscriberView source;

    private final CustomerListApi model;

    public OrganizationPresenter(BaseSubscriberView source, CustomerListApi model) {
        this.source = source;
        this.model = model;
        source.setPresenter(this);
    }

    @Override
    public void submitFilter(boolean isProbe, boolean member, boolean follow, final int offset, final int limit, final String partner) {
        addSubscription(model.listCustomers(member, follow, offset, limit, partner)
                .compose(applySchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        ((CustomerContract.CustomerListView) source).showLoading(isProbe);
                    }
                })
                .doOnNext(new Action1<CustomerListModel>() {
                    @Override
                    public void call(CustomerListModel t) {
                        ((CustomerContract.CustomerListView) source).showLoading(false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ((CustomerContract.CustomerListView) source).showLoading(false);
                    }
                })
                .subscribe(new Action1<CustomerListModel>() {
                    @Override
                    public void call(CustomerListModel t) {
                        if (offset == 0) {
                            ((CustomerContract.CustomerListView) source).showList(t);
                        } else {
                            ((CustomerContract.CustomerListView) source).appendList(t);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void loadPage(String keyword, final int page, int limit) {
        // There is no loading toggle here. Page 0 replaces the member list through showMembers;
        // any other page appends through appendMembers.
        addSubscription(model.searchCustomers(keyword, page, limit)
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerMemberListModel>() {
                    @Override
                    public void call(CustomerMemberListModel t) {
                        if (page == 0) {
                            ((CustomerContract.CustomerListView) source).showMembers(t);
                        } else {
                            ((CustomerContract.CustomerListView) source).appendMembers(t);
                        }
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void openCustomer(CustomerOpenModel customer) {
        // The saved CustomerOpenModel returned by the API is delivered to an OpenCustomerView.
        addSubscription(model.saveCustomer(customer)
                .compose(applySchedulers())
                .subscribe(new Action1<CustomerOpenModel>() {
                    @Override
                    public void call(CustomerOpenModel model) {
                        ((CustomerContract.OpenCustomerView) source).showOpenModel(model);
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    public void refresh() {
        // Ticket info is fetched and its LevelListResponse goes to showCertifiedFounder on an
        // OpenCustomerView.
        addSubscription(model.fetchTicketInfo()
                .compose(applySchedulers())
                .subscribe(new Action1<LevelListResponse>() {
                    @Override
                    public void call(LevelListResponse levelListModel) {
                        ((CustomerContract.OpenCustomerView) source).showCertifiedFounder(levelListModel);
                    }
                }, Throwable::printStackTrace));
    }
}
