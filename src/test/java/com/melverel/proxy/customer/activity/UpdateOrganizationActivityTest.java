package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;

import org.junit.Test;

public class UpdateOrganizationActivityTest extends CustomerScreenTest {

    @Test
    public void probeBecomesMember() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.ll_customer).performClick();
        cardsFromDashboard();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 1);
        ProbeListActivity probes = CustomerRunner.until(runner, ProbeListActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(probes.findViewById(android.R.id.list), 0);
        runner.run(300);
        CustomerMainActivity detail = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_wait_process).getVisibility());
        detail.findViewById(R.id.btn_update).performClick();
        runner.run(300);
        UpdateOrganizationActivity update = CustomerRunner.until(runner, UpdateOrganizationActivity.class);
        runner.run(300);
        update.findViewById(R.id.btn_update).performClick();
        runner.run(300);
        CustomerRunner.confirm();
        runner.run(2000);
        assertFalse(CustomerTestData.isProbe("E1004"));
        assertEquals(499, CustomerTestData.cards("13800000001"));
        CustomerMainActivity member = (CustomerMainActivity) runner.top();
        runner.run(1000);
        assertTrue(AppRunner.visibleTexts(member).toString(), AppRunner.visibleTexts(member).contains("Silver Star Studio"));
        assertEquals(View.GONE, member.findViewById(R.id.btn_wait_process).getVisibility());
    }
}
