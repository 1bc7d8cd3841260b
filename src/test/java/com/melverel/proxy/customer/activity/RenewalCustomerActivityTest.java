package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;

import org.junit.Test;

public class RenewalCustomerActivityTest extends CustomerScreenTest {

    @Test
    public void expiredRowListsExpiringCustomersWithTransfer() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.ll_customer).performClick();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 0);
        RenewalCustomerActivity expired = CustomerRunner.until(runner, RenewalCustomerActivity.class);
        runner.run(1500);
        ListView list = expired.findViewById(android.R.id.list);
        assertEquals(2, CustomerRunner.rows(list));
        assertTrue(AppRunner.visibleTexts(expired).toString(), AppRunner.visibleTexts(expired).contains("Red River Logistics"));

        // the row's transfer button opens the transfer screen for that organization
        list.getChildAt(0).findViewById(R.id.tv_transfer).performClick();
        TransferActivity transfer = CustomerRunner.until(runner, TransferActivity.class);
        runner.run(500);
        assertTrue(AppRunner.visibleTexts(transfer).toString(), AppRunner.visibleTexts(transfer).contains("E1003"));
    }
}
