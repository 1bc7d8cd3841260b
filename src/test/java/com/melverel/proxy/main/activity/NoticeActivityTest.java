package com.melverel.proxy.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.Screens;
import com.melverel.proxy.main.fragment.NoticeFragment;
import com.melverel.proxy.setting.activity.TransferOrgDetailsActivity;
import com.melverel.proxy.ticket.activity.ApplyStartupActivity;
import com.melverel.proxy.view.MainNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices opened from the Me tab: paged 20 at a time, a refresh replaces the list, a row opens the
 * screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        Screens.close(runner);
        BackendServer.stop();
    }

    @Test
    public void pagesRefreshesAndOpensByType() throws Exception {
        Activity main = Screens.login(runner, "13800000001", "agent123");
        ((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(1).performClick();
        runner.run(500);
        main.findViewById(R.id.ll_agency_notice).performClick();
        Activity notices = Screens.until(runner, () -> runner.top() instanceof NoticeActivity);
        ListView list = notices.findViewById(android.R.id.list);
        Screens.until(runner, () -> items(list).getCount() > 0);
        // 22 notices, newest first: the two transfer requests, then the application.
        assertEquals(20, items(list).getCount());
        Screens.untilShown(runner, notices, "Zhao Lei");

        NoticeFragment fragment = (NoticeFragment) ((NoticeActivity) notices)
                .getSupportFragmentManager().findFragmentByTag("NoticeFragment");
        fragment.onLoadMore();
        Screens.until(runner, () -> items(list).getCount() == 22);
        assertEquals(22, items(list).getCount());
        fragment.onRefresh();
        Screens.until(runner, () -> items(list).getCount() == 20);
        assertEquals(20, items(list).getCount());

        assertEquals(TransferOrgDetailsActivity.class.getName(), open(list, 0).getComponent().getClassName());
        Intent application = open(list, 2);
        assertEquals(ApplyStartupActivity.class.getName(), application.getComponent().getClassName());
        Intent page = open(list, 3);
        assertTrue(page.getDataString() + " " + page.getExtras(), String.valueOf(page.getDataString()
                + page.getExtras()).contains("apply_id=9019"));
    }

    /** Taps the row and returns the intent it starts (without starting it). */
    private static Intent open(ListView list, int position) {
        return Screens.startedBy(items(list).getView(position, null, list).findViewById(R.id.rl_notice));
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
