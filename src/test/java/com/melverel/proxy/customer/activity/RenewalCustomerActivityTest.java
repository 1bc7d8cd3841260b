/*
 * Opens row 1 of the customers list, the expired summary, and checks the expiring customers shown
 * there. It then follows the first row's transfer button to the transfer screen.
 */
package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenewalCustomerActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void expiredRowListsExpiringCustomersWithTransfer() throws Exception {
        RenewalCustomerActivity expired = CustomerMainActivityTest.openFromCustomers(runner, 1, RenewalCustomerActivity.class);
        ListView list = expired.findViewById(android.R.id.list);
        // Two rows are expected on the expired screen, with Red River Logistics among them.
        assertEquals(2, AppRunner.rows(list));
        assertTrue(AppRunner.visibleTexts(expired).toString(), AppRunner.visibleTexts(expired).contains("Red River Logistics"));

        // the row's transfer button opens the transfer screen for that organization
        list.getChildAt(0).findViewById(R.id.tv_transfer).performClick();
        // until waits for the transfer screen to be on top; the short run after it lets its
        // content fill in.
        TransferActivity transfer = runner.until(TransferActivity.class);
        runner.run(500);
        // The transfer screen should show 1003 for the first row's organization.
        assertTrue(AppRunner.visibleTexts(transfer).toString(), AppRunner.visibleTexts(transfer).contains("1003"));
    }
}
