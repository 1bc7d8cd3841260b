package com.melverel.proxy.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;

import org.junit.Test;

public class CustomerSearchActivityTest extends CustomerScreenTest {

    @Test
    public void searchFindsCustomersAndOpensTheDetail() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.iv_search).performClick();
        CustomerSearchActivity search = CustomerRunner.until(runner, CustomerSearchActivity.class);
        search.mSearchView.setQuery("river", true);
        runner.run(1500);
        ListView list = search.findViewById(android.R.id.list);
        assertEquals(1, CustomerRunner.rows(list));
        CustomerRunner.tapRow(list, 0);
        CustomerMainActivity detail = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        assertEquals("Red River Logistics", ((TextView) detail.findViewById(R.id.tv_et_name)).getText().toString());
    }
}
