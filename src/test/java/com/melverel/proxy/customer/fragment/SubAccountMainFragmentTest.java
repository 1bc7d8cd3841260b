/*
 * Drives the sub-account list under Robolectric through the AppRunner rule, which opens screens
 * from the Me tab, runs the main looper for a given time and reads the texts on screen. The first
 * test checks the one listed sub-account, the online-sales ranking and a reload after a time range
 * is picked. The second test stops the test backend and expects the same list to be shown again
 * from the stored answer.
 */
package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.SubAccountMainActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubAccountMainFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void listFromMeTabShowsSubAccountsAndRanksOnlineSales() throws Exception {
        Activity list = runner.openFromMeTab(R.id.ll_sub_proxy);
        assertEquals(SubAccountMainActivity.class, list.getClass());
        List<String> texts = AppRunner.visibleTexts(list);
        // The single seeded sub-account shows with its figures, and the header count of 1 agrees
        // with that one row.
        assertTrue(texts.containsAll(java.util.Arrays.asList("Wang Fang", "500", "2025-11", "65", "Sub-accounts (1)")));

        list.findViewById(R.id.account_online_sales_list).performClick();
        // The click only posts work, so run(1000) lets the ranking request and its drawing finish
        // before the texts are read.
        runner.run(1000);
        assertTrue(AppRunner.visibleTexts(list).contains("Rank 1"));

        // A time range from the picker: shown in the time header, and the list is loaded again.
        list.findViewById(R.id.account_time).performClick();
        runner.run(1000);
        list.findViewById(R.id.time_this_month).performClick();
        runner.run(1000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_time_header_layout).getVisibility());
        // The range is written into tv_time, and the check only asks for the given character
        // rather than a date, so it holds on any day the test runs.
        assertTrue(AppRunner.text(list, R.id.tv_time).contains("至"));
        assertTrue(AppRunner.visibleTexts(list).contains("Wang Fang"));
    }

    @Test
    public void listIsReplayedFromTheCacheWhenTheBackendIsGone() throws Exception {
        Activity list = runner.openFromMeTab(R.id.ll_sub_proxy);
        assertTrue(AppRunner.visibleTexts(list).contains("Wang Fang"));
        list.finish();
        // Finishing the list and running the looper leaves the screen below it on top, and run
        // returns it for the button used next.
        Activity main = runner.run(500);

        BackendServer.stop();
        // With the backend stopped, reopening the list can only show what was kept from the first
        // visit.
        runner.clickThrottled(main.findViewById(R.id.ll_sub_proxy));
        Activity again = runner.run(1500);
        // The failed call waits out the HTTP client's retries before the stored answer comes.
        runner.until(() -> AppRunner.visibleTexts(again).contains("Wang Fang"));
        assertTrue(AppRunner.visibleTexts(again).containsAll(java.util.Arrays.asList("Wang Fang", "Sub-accounts (1)")));
    }
}
