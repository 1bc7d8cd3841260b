/*
 * Goes from a sub-account's detail to its record list and opens the account filter from the list's
 * category header. After a sub-account is picked, the filter must close back to that same record
 * list, and the list's header then shows the picked name.
 */
package com.melverel.proxy.customer.subaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.fragment.SubAccountDetailFragmentTest;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterAccountActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void pickedSubAccountGoesBackToTheRecordListThatAsked() throws Exception {
        SubAccountDetailFragmentTest.openDetail(runner).findViewById(R.id.btn_statistics).performClick();
        Activity records = runner.run(1500);
        assertEquals(TicketRecordActivity.class, records.getClass());
        records.findViewById(R.id.category_state).performClick();
        Activity filter = runner.run(1500);
        assertEquals(FilterAccountActivity.class, filter.getClass());
        // Besides each sub-account, the filter offers an entry for all accounts.
        assertTrue(AppRunner.visibleTexts(filter).containsAll(Arrays.asList("All accounts", "Wang Fang")));

        RecyclerView rows = filter.findViewById(android.R.id.list);
        // The last row is the only sub-account, placed after the all-accounts entry.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        // run returns the top activity, which must be the very record list that opened the filter
        // and not a new copy.
        assertEquals(records, runner.run(1000));
        assertEquals("Wang Fang", AppRunner.text(records, R.id.category_state));
    }
}
