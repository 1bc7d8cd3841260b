/*
 * Follows a probe customer from the probe list to its detail screen and through the update screen,
 * then confirms the dialog. The test checks that the backend no longer marks 1004 as a probe, that
 * one card was spent and that the detail now shows a member.
 */
package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateOrganizationActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void probeBecomesMember() throws Exception {
        ProbeListActivity probes = CustomerMainActivityTest.openFromCustomers(runner, 0, ProbeListActivity.class);
        AppRunner.tapRow(probes.findViewById(android.R.id.list), 0);
        CustomerMainActivity detail = runner.until(CustomerMainActivity.class);
        runner.run(1500);
        // Before the update, the wait_process button is visible, which marks the detail as a
        // probe's.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_wait_process).getVisibility());
        detail.findViewById(R.id.btn_update).performClick();
        runner.run(300);
        UpdateOrganizationActivity update = runner.until(UpdateOrganizationActivity.class);
        runner.run(300);
        update.findViewById(R.id.btn_update).performClick();
        runner.run(300);
        // The update waits on a confirmation dialog; without its positive button nothing is sent.
        AppRunner.clickDialog(AlertDialog.BUTTON_POSITIVE);
        runner.run(2000);
        assertFalse(CustomerTestData.isProbe("1004"));
        // The agent's card count drops from 500 to 499: one card for this upgrade.
        assertEquals(499, CustomerTestData.cards("13800000001"));
        // After the update the top screen is a CustomerMainActivity showing the member; it is read
        // from runner.top because it is not the detail opened earlier.
        CustomerMainActivity member = (CustomerMainActivity) runner.top();
        runner.run(1000);
        assertTrue(AppRunner.visibleTexts(member).toString(), AppRunner.visibleTexts(member).contains("Silver Star Studio"));
        assertEquals(View.GONE, member.findViewById(R.id.btn_wait_process).getVisibility());
    }
}
