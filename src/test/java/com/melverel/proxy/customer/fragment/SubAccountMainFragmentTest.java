package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.SubAccountScreens;
import com.melverel.proxy.customer.activity.SubAccountMainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubAccountMainFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void listFromMeTabShowsSubAccountsAndRanksOnlineSales() throws Exception {
        AppRunner runner = new AppRunner();
        Activity list = SubAccountScreens.openList(runner, 1000);
        assertEquals(SubAccountMainActivity.class, list.getClass());
        List<String> texts = AppRunner.visibleTexts(list);
        assertTrue(texts.containsAll(java.util.Arrays.asList("Wang Fang", "500", "2025-11", "65", "Sub-accounts (1)")));

        list.findViewById(R.id.account_online_sales_list).performClick();
        runner.run(1000);
        assertTrue(AppRunner.visibleTexts(list).contains("Rank 1"));

        // A time range from the picker: shown in the time header, and the list is loaded again.
        list.findViewById(R.id.account_time).performClick();
        runner.run(1000);
        list.findViewById(R.id.time_this_month).performClick();
        runner.run(1000);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_time_header_layout).getVisibility());
        assertTrue(((TextView) list.findViewById(R.id.tv_time)).getText().toString().contains("至"));
        assertTrue(AppRunner.visibleTexts(list).contains("Wang Fang"));
    }

    @Test
    public void listIsReplayedFromTheCacheWhenTheBackendIsGone() throws Exception {
        AppRunner runner = new AppRunner();
        Activity list = SubAccountScreens.openList(runner, 1000);
        assertTrue(AppRunner.visibleTexts(list).contains("Wang Fang"));
        list.finish();
        Activity main = runner.run(500);

        BackendServer.stop();
        main.findViewById(R.id.ll_sub_proxy).performClick();
        list = runner.run(1500);
        // The failed call waits out the HTTP client's retries before the stored answer comes.
        for (int i = 0; i < 40 && !AppRunner.visibleTexts(list).contains("Wang Fang"); i++) {
            runner.run(500);
        }
        assertTrue(AppRunner.visibleTexts(list).containsAll(java.util.Arrays.asList("Wang Fang", "Sub-accounts (1)")));
    }
}
