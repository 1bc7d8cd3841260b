package com.melverel.proxy.customer.api2;

import com.melverel.proxy.customer.model.entity.CustomerListModel;
import com.melverel.proxy.customer.model.entity.CustomerMemberListModel;
import com.melverel.proxy.customer.model.entity.CustomerOpenModel;
import com.melverel.proxy.ticket.model.LevelListResponse;

public interface CustomerListApi {
    /**
     * When probe is true the expired flag is ignored. start and limit page the list.
     */
    g.a_2<CustomerListModel> listCustomers(boolean expired, boolean probe, int start, int limit, String uid);

    /**
     * position is sent as the start offset.
     */
    g.a_2<CustomerMemberListModel> searchCustomers(String title, int position, int limit);

    g.a_2<CustomerOpenModel> saveCustomer(CustomerOpenModel customerOpenModel);

    g.a_2<LevelListResponse> fetchTicketInfo();

}
