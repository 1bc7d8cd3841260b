/*
 * Declares three customer-count operations, each sending map coordinates and an address and
 * returning an Observable of the server's log result.
 */
package com.melverel.proxy.customer.api2;

import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;

public interface CustomerRequestApi {

    rx.Observable<CustomerLogModel> createCustomerRecord(String userId, long num, String remark, String mapPoint, String mapAddr, String etId);

    rx.Observable<CustomerLogModel> grantCustomerNumber(String userId, String num, String mapPoint, String mapAddr);

    rx.Observable<CustomerLogResult> updateCustomerCount(String id, int num, String mapPoint, String mapAddr);
}
