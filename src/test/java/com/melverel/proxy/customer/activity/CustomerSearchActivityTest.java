/*
 * Searches customers from the dashboard's search icon and follows the single hit to its detail
 * screen, where the customer's name is checked.
 */
package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerSearchActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void searchFindsCustomersAndOpensTheDetail() throws Exception {
        CustomerSearchActivity search = runner.openFromMain(R.id.iv_search, CustomerSearchActivity.class);
        // The second argument submits the query, as the keyboard's search key would, instead of
        // only filling the box.
        search.mSearchView.setQuery("river", true);
        runner.run(1500);
        ListView list = search.findViewById(android.R.id.list);
        // Only one customer matches "river", so tapping row 0 should open the detail for Red River
        // Logistics.
        assertEquals(1, AppRunner.rows(list));
        AppRunner.tapRow(list, 0);
        CustomerMainActivity detail = runner.until(CustomerMainActivity.class);
        runner.run(1500);
        assertEquals("Red River Logistics", AppRunner.text(detail, R.id.tv_et_name));
    }
}
