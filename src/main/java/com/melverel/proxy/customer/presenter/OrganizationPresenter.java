package com.melverel.proxy.customer.presenter;

import com.melverel.proxy.base.presenter.BasePresenter;
import com.melverel.proxy.base.presenter.BaseSubscriberView;
import com.melverel.proxy.customer.api2.CustomerListApi;
import com.melverel.proxy.customer.contract.CustomerContract;
import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.ticket.model.LevelListResponse;

import g.c.a_2;
import g.c.b_2;

/**
 * One presenter serves two view kinds through a single BaseSubscriberView. Each method casts it to
 * the view type it needs.
 */
public class OrganizationPresenter extends BasePresenter implements CustomerContract.CustomerPresenter {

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
                .a(getScheduler())
                .a(new a_2() {
                    @Override
                    public void a() {
                        ((CustomerContract.CustomerListView) source).showLoading(isProbe);
                    }
                })
                .a(new b_2<CustomerListModel>() {
                    @Override
                    public void a(CustomerListModel t) {
                        ((CustomerContract.CustomerListView) source).showLoading(false);
                    }
                })
                .a(new b_2<CustomerListModel>() {
                    @Override
                    public void a(CustomerListModel t) {
                        // Offset 0 means a fresh query, so the list is replaced. Any other offset
                        // appends the next page, e.g. offset 20 with limit 20 adds items 21–40.
                        if (offset == 0) {
                            ((CustomerContract.CustomerListView) source).showList(t);
                        } else {
                            ((CustomerContract.CustomerListView) source).appendList(t);
                        }
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void loadPage(String keyword, final int page, int limit) {
        addSubscription(model.searchCustomers(keyword, page, limit)
                .a(getScheduler())
                .a(new b_2<CustomerMemberListModel>() {
                    @Override
                    public void a(CustomerMemberListModel t) {
                        // Page 0 replaces the member list, and any later page appends to it.
                        if (page == 0) {
                            ((CustomerContract.CustomerListView) source).showMembers(t);
                        } else {
                            ((CustomerContract.CustomerListView) source).appendMembers(t);
                        }
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void saveCustomer(CustomerOpenModel customer) {
        addSubscription(model.saveCustomer(customer)
                .a(getScheduler())
                .a(new b_2<CustomerOpenModel>() {
                    @Override
                    public void a(CustomerOpenModel model) {
                        ((CustomerContract.OpenCustomerView) source).showOpenModel(model);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }

    @Override
    public void refresh() {
        addSubscription(model.fetchTicketInfo()
                .a(getScheduler())
                .a(new b_2<LevelListResponse>() {
                    @Override
                    public void a(LevelListResponse levelListModel) {
                        ((CustomerContract.OpenCustomerView) source).showCertifiedFounder(levelListModel);
                    }
                }, com.b.a.a.a.a.a.a_2::a));
    }
}
