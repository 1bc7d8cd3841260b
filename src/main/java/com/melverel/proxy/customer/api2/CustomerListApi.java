/*
 * Declares the customer list, search, save and ticket-info operations, each returning an RxJava 1
 * Observable for the caller to subscribe to.
 */
package com.melverel.proxy.customer.api2;

import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.ticket.model.LevelListResponse;

public interface CustomerListApi {
    /**
     * In the implementation, expired has effect only when probe is false, and start with limit
     * pages the rows returned.
     */
    rx.Observable<CustomerListModel> listCustomers(boolean expired, boolean probe, int start, int limit, String uid);

    rx.Observable<CustomerMemberListModel> searchCustomers(String title, int position, int limit);

    rx.Observable<CustomerOpenModel> saveCustomer(CustomerOpenModel customerOpenModel);

    rx.Observable<LevelListResponse> fetchTicketInfo();

}
