/*
 * Drives the notice list through AppRunner. It opens the list from the Me tab and waits for the
 * first page, then calls the fragment's load-more and refresh callbacks directly, checking the row
 * count go 20, 22, 20. It then taps rows and checks which screen each would start, by class name
 * or by an apply_id in the intent's data or extras. items and open are the helpers every count and
 * tap goes through.
 */
package com.melverel.proxy.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.fragment.NoticeFragment;
import com.melverel.proxy.setting.activity.TransferOrgDetailsActivity;
import com.melverel.proxy.ticket.activity.ApplyStartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices opened from the Me tab: paged 20 at a time, a refresh replaces the list, a row opens the
 * screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void pagesRefreshesAndOpensByType() throws Exception {
        runner.openFromMeTab(R.id.ll_agency_notice);
        Activity notices = runner.until(NoticeActivity.class);
        ListView list = notices.findViewById(android.R.id.list);
        // The first read of the count must wait for the first page; before it arrives the adapter
        // is empty.
        runner.until(() -> items(list).getCount() > 0);
        // 22 notices, newest first: the two transfer requests, then the application.
        assertEquals(20, items(list).getCount());
        // Waits until a known row text is actually drawn, not just held by the adapter.
        runner.until(() -> AppRunner.visibleTexts(notices).contains("Zhao Lei"));

        // Load-more and refresh are called on the fragment itself instead of scrolling or pulling
        // the list.
        NoticeFragment fragment = (NoticeFragment) ((NoticeActivity) notices)
                .getSupportFragmentManager().findFragmentByTag("NoticeFragment");
        fragment.onLoadMore();
        // 20 + 2 = 22: the second page holds the last two of the 22 notices.
        runner.until(() -> items(list).getCount() == 22);
        assertEquals(22, items(list).getCount());
        fragment.onRefresh();
        // A refresh replaces the rows instead of appending, so the count falls back to one page,
        // 20, not 42.
        runner.until(() -> items(list).getCount() == 20);
        assertEquals(20, items(list).getCount());

        assertEquals(TransferOrgDetailsActivity.class.getName(), open(list, 0).getComponent().getClassName());
        Intent application = open(list, 2);
        assertEquals(ApplyStartupActivity.class.getName(), application.getComponent().getClassName());
        Intent page = open(list, 3);
        // String.valueOf turns a null data string into "null" rather than failing, so the id may
        // sit in either the data or the extras.
        assertTrue(page.getDataString() + " " + page.getExtras(), String.valueOf(page.getDataString()
                + page.getExtras()).contains("apply_id=9019"));
    }

    /** Taps the row and returns the intent it starts (without starting it). */
    private static Intent open(ListView list, int position) {
        // getView with a null convertView inflates a fresh row, and the click goes to its
        // rl_notice layout.
        return AppRunner.startedBy(items(list).getView(position, null, list).findViewById(R.id.rl_notice));
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added;
     * unwrapping keeps those extra rows out of getCount, so 20 means 20 notices.
     */
    public static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
