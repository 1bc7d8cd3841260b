/*
 * Tests the account's record list: opened from the dashboard tile by click or by touch, or started
 * directly with the extras other screens send. The static names helper turns the list's adapter
 * into a comma-joined string of ContactInfo summaries, and RecordSearchActivityTest reuses it.
 * These tests check row order, the account summary line and where tapped rows lead. They also
 * cover the filter tabs and their panels, and how the TYPE_RECORD and LINE extras preset the time
 * and channel filters.
 */
package com.melverel.proxy.ticket.activity;

import static com.melverel.proxy.AppRunner.text;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.activity.FilterAccountActivity;
import com.melverel.proxy.ticket.model.ContactInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicketRecordActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /**
     * Walks the adapter rather than the child views, so rows scrolled off screen count too. Items
     * that are not ContactInfo are skipped, and no separator is written before the first summary.
     * An empty adapter, or one without ContactInfo items, yields an empty string.
     */
    static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ContactInfo) {
                sb.append(sb.length() > 0 ? "," : "").append(((ContactInfo) item).getSummary());
            }
        }
        return sb.toString();
    }

    /** Dashboard "records" -> the account's records, newest first; a tapped opening shows its detail, an online record its customer. */
    @Test
    public void recordsOpenFromDashboardAndRowOpensDetail() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        main.findViewById(R.id.record_ticket).performClick();
        Activity records = runner.run(3000);
        assertTrue(records instanceof TicketRecordActivity);
        ListView list = records.findViewById(R.id.record_search_result);
        // then the card transfers to the sub-account Wang Fang
        assertTrue(names(list), names(list).startsWith("Red River Logistics,Blue Sky Trading,Green Leaf Foods,Harbour Fisheries,Wang Fang"));
        String summary = text(records, R.id.tv_account_info);
        // The summary line must carry both the online income figure and the offline card count.
        assertTrue(summary, summary.contains("线上收入600元") && summary.contains("线下销卡507张"));

        // getChildAt(1) is the second laid-out row, passed as the clicked view with position and
        // id 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = runner.run(3000);
        assertTrue(detail instanceof SellDetailsActivity);
        assertTrue(AppRunner.visibleTexts(detail).containsAll(java.util.Arrays.asList(
                "Zhang Wei(13800000001)", "First opening", "Pixel 7", "Chaoyang, Beijing")));

        Thread.sleep(1000); // the list throttles item clicks for 1 s of real time
        // Row 0 is the online record; it opens the customer's page instead of a sell detail, which
        // is checked by the phone field.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity customer = runner.run(3000);
        assertEquals("13900000013", text(customer, R.id.tv_user_phone));
    }

    /** Dashboard "All records" by touch: the filter tabs show their labels and a tap opens each one's filter; a tapped channel filters the list. */
    @Test
    public void filterTabsOpenTheirFiltersByTouch() throws Exception {
        // tap sends a touch to the view instead of calling performClick, so the tile's touch
        // handling is exercised.
        tap(runner.loginToMain("13800000001", "agent123").findViewById(R.id.record_ticket));
        Activity records = runner.run(3000);
        assertTrue(records instanceof TicketRecordActivity);
        // The four tab labels of the filter bar, each in its own text view.
        assertTrue(AppRunner.visibleTexts(records).containsAll(java.util.Arrays.asList("渠道", "类型", "账户", "时间")));
        // The All/Online/Offline row is a customer's records' own (DetailsFragmentTest).
        assertFalse(records.findViewById(R.id.ll_filter_header).isShown());
        // Each tab touch opens its own panel, checked by one view of that panel becoming shown.
        tap(records.findViewById(R.id.category_type));
        assertTrue(records.findViewById(R.id.bussiness_open).isShown());
        tap(records.findViewById(R.id.category_time));
        assertTrue(records.findViewById(R.id.time_today).isShown());
        tap(records.findViewById(R.id.category_choose));
        // Choosing the online channel relabels the channel tab and reloads the list, and the
        // two-second run waits for the reload.
        tap(records.findViewById(R.id.category_online));
        runner.run(2000);
        assertEquals("Online", text(records, R.id.category_choose));
        assertEquals("Red River Logistics", names(records.findViewById(R.id.record_search_result)));
        tap(records.findViewById(R.id.category_state));
        // Unlike the other tabs, the account tab starts a separate activity instead of opening a
        // panel.
        assertTrue(runner.run(1000) instanceof FilterAccountActivity);
    }

    /**
     * Starts the record list directly with a record type, the user type "pid" and a LINE channel
     * code. It waits two seconds for the load and asserts the started screen is the record list.
     * The visible texts go into the failure message.
     */
    private Activity open(String type, int line) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketRecordActivity.class);
        intent.putExtra("TYPE_RECORD", type);
        intent.putExtra("TYPE_USER", "pid");
        intent.putExtra("LINE", line);
        Activity shown = runner.start(intent);
        runner.run(2000);
        assertTrue(shown + " " + AppRunner.visibleTexts(shown), shown instanceof TicketRecordActivity);
        return shown;
    }

    /** Dashboard tiles' presets (range, channel) and the channel handed in by the sub-account screen (its 1 = online). */
    @Test
    public void presetsAndChannelCodes() throws Exception {
        runner.loginToMain("13800000001", "agent123");
        // The today preset sets both the time tab and the online channel, so only the online
        // record is listed.
        Activity today = open("TYPE_RECORD_TODAY", 0);
        assertEquals("今天", text(today, R.id.category_time));
        assertEquals("线上", text(today, R.id.category_choose));
        assertEquals("Red River Logistics", names(today.findViewById(R.id.record_search_result)));

        // The month preset sets only the time tab here; its list holds a single offline record.
        Activity month = open("TYPE_RECORD_TICKET_MONTH", 0);
        assertEquals("本月", text(month, R.id.category_time));
        assertEquals("Blue Sky Trading", names(month.findViewById(R.id.record_search_result)));

        Activity online = open("type_record_sub_account", 1);
        assertEquals("线上", text(online, R.id.category_choose));
        assertEquals("Red River Logistics", names(online.findViewById(R.id.record_search_result)));
        Activity offline = open("type_record_sub_account", 2);
        assertTrue(names(offline.findViewById(R.id.record_search_result)).startsWith(
                "Blue Sky Trading,Green Leaf Foods,Harbour Fisheries,Wang Fang"));
    }
}
