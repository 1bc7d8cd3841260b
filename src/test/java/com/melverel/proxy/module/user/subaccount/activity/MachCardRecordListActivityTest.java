/*
 * Opens a sub-account's detail through SubAccountDetailFragmentTest.openDetail and taps its
 * card-record entry. One test checks that records page by ten through the load-more footer and
 * that a row opens MachCardRecordActivity showing its time and card count. The other stops the
 * backend before the list opens and waits until its loading dialog is gone. footer reaches the
 * list's private nested footer view by reflection, so the tap goes through the view the user would
 * touch.
 */
package com.melverel.proxy.module.user.subaccount.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.fragment.SubAccountDetailFragmentTest;
import com.melverel.proxy.ticket.activity.MachCardRecordActivity;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MachCardRecordListActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void recordsPageByTenAndARowOpensItsRecord() throws Exception {
        SubAccountDetailFragmentTest.openDetail(runner).findViewById(R.id.rl_subsystem_machcard).performClick();
        // runner.run returns the activity on top after the wait, here the record list.
        Activity records = runner.run(1500);
        assertEquals(MachCardRecordListActivity.class, records.getClass());
        ListView rows = records.findViewById(R.id.mach_card_list);
        // One header row, the records, one footer row.
        assertEquals(10, rows.getAdapter().getCount() - 2);
        assertTrue(AppRunner.visibleTexts(records).contains("20 cards to Wang Fang"));

        footer(rows).performClick();
        runner.run(1500);
        // 10 + 2 = 12 records once the second page is appended.
        assertEquals(12, rows.getAdapter().getCount() - 2);

        // Position 1 is the first record, because position 0 is the header row.
        rows.performItemClick(null, 1, 0);
        Activity detail = runner.run(1500);
        assertEquals(MachCardRecordActivity.class, detail.getClass());
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).containsAll(
                java.util.Arrays.asList("2025-12-01 09:00", "20")));
    }

    @Test
    public void aFailedLoadEndsTheLoading() throws Exception {
        Activity detail = SubAccountDetailFragmentTest.openDetail(runner);
        BackendServer.stop();
        detail.findViewById(R.id.rl_subsystem_machcard).performClick();
        Activity records = runner.run(1500);
        // The backend is already stopped, so the list's first load fails.
        assertEquals(MachCardRecordListActivity.class, records.getClass());
        // The failed call waits out the HTTP client's retries and the app's own retry.
        assertTrue(runner.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The list's load-more footer, as the user taps it. */
    private static View footer(ListView rows) throws Exception {
        // getDeclaredField looks only in the exact runtime class, so both fields must be declared
        // there, on the list class and on its footer holder, not inherited.
        Field outer = rows.getClass().getDeclaredField("footerView");
        outer.setAccessible(true);
        Object footer = outer.get(rows);
        Field inner = footer.getClass().getDeclaredField("footerView");
        inner.setAccessible(true);
        return (View) inner.get(footer);
    }
}
