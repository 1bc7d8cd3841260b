package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertTrue;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;

import org.junit.Test;

public class ChooseOrganizationActivityTest extends CustomerScreenTest {

    @Test
    public void chosenOrganizationComesBackToRenewal() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.btn_renewal).performClick();
        RenewalActivity renewal = CustomerRunner.until(runner, RenewalActivity.class);
        runner.run(500);
        renewal.findViewById(R.id.choose_organization).performClick();
        ChooseOrganizationActivity choose = CustomerRunner.until(runner, ChooseOrganizationActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(choose.findViewById(android.R.id.list), 0);
        runner.run(500);
        assertTrue(choose.isFinishing());
        assertTrue(AppRunner.visibleTexts(renewal).toString(), AppRunner.visibleTexts(renewal).contains("Blue Sky Trading"));
    }
}
