package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;

import org.junit.Test;

public class ProbeListActivityTest extends CustomerScreenTest {

    @Test
    public void probeRowListsTrialCustomers() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.ll_customer).performClick();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 1);
        ProbeListActivity probes = CustomerRunner.until(runner, ProbeListActivity.class);
        runner.run(1500);
        assertEquals(1, CustomerRunner.rows((ListView) probes.findViewById(android.R.id.list)));
        assertTrue(AppRunner.visibleTexts(probes).toString(), AppRunner.visibleTexts(probes).contains("Silver Star Studio"));
    }
}
