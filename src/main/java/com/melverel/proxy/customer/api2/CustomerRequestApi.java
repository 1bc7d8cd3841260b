package com.melverel.proxy.customer.api2;

import com.melverel.proxy.customer.model.entity.CustomerLogModel;
import com.melverel.proxy.customer.model.entity.CustomerLogResult;

/**
 * num is typed differently per call (long, String, int) and each implementation passes it on
 * unchanged.
 */
public interface CustomerRequestApi {

    g.a_2<CustomerLogModel> createCustomerRecord(String userId, long num, String remark, String mapPoint, String mapAddr, String etId);

    g.a_2<CustomerLogModel> grantCustomerNumber(String userId, String num, String mapPoint, String mapAddr);

    g.a_2<CustomerLogResult> updateCustomerCount(String id, int num, String mapPoint, String mapAddr);
}
