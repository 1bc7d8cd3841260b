package com.melverel.proxy.customer.subaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.SubAccountScreens;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void pickedSubAccountGoesBackToTheRecordListThatAsked() throws Exception {
        AppRunner runner = new AppRunner();
        Activity list = SubAccountScreens.openList(runner, 1000);
        ((ListView) list.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        Activity detail = runner.run(1500);
        detail.findViewById(R.id.btn_statistics).performClick();
        Activity records = runner.run(1500);
        assertEquals(TicketRecordActivity.class, records.getClass());
        records.findViewById(R.id.category_state).performClick();
        Activity filter = runner.run(1500);
        assertEquals(FilterAccountActivity.class, filter.getClass());
        assertTrue(AppRunner.visibleTexts(filter).containsAll(Arrays.asList("All accounts", "Wang Fang")));

        RecyclerView rows = filter.findViewById(android.R.id.list);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        assertEquals(records, runner.run(1000));
        assertEquals("Wang Fang", ((TextView) records.findViewById(R.id.category_state)).getText().toString());
    }
}
