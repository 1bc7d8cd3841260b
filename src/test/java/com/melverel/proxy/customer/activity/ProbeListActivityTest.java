/*
 * Opens row 0 of the customers list, the probe row, and checks that the probe screen lists the
 * single trial customer, Silver Star Studio.
 */
package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.melverel.proxy.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeListActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void probeRowListsTrialCustomers() throws Exception {
        ProbeListActivity probes = CustomerMainActivityTest.openFromCustomers(runner, 0, ProbeListActivity.class);
        // Exactly one row is expected; any other count means the list does not match the probe
        // data.
        assertEquals(1, AppRunner.rows((ListView) probes.findViewById(android.R.id.list)));
        assertTrue(AppRunner.visibleTexts(probes).toString(), AppRunner.visibleTexts(probes).contains("Silver Star Studio"));
    }
}
