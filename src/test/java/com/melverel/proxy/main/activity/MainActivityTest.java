package com.melverel.proxy.main.activity;

import static com.melverel.proxy.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.CustomerSearchActivity;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.main.event.ContentEvent;
import com.melverel.proxy.util.AppPreferences;
import com.melverel.proxy.view.MainNavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main window after login: the dashboard tab, the Me tab, the notice badge and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void showsDashboardMeTabAndBadge() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        assertTrue(main instanceof MainActivity);
        runner.until(() -> AppRunner.visibleTexts(main).contains("Sunrise Agency Ltd."));
        runner.until(() -> ProxyApplication.getInstance().cardCount == 500);
        // Amounts stay masked until the box is ticked; the choice is kept.
        assertEquals("***", text(main, R.id.tv_remaining_quantity));
        MediaPickerTest.tap(main.findViewById(R.id.checkbox));
        assertEquals("500", text(main, R.id.tv_remaining_quantity));
        assertEquals("3", text(main, R.id.tv_pend));
        assertTrue(AppPreferences.getInstance().isShowMoney());
        assertEquals("Sunrise Agency Ltd.", text(main, R.id.toolbar_title));
        // Nothing lies over the tab's header: a tap on its search icon reaches it.
        assertTrue(tapOpensSearch(main.findViewById(R.id.iv_search)));
        // The dashboard's card count reaches the application through PositionEvent.
        assertEquals(500, ProxyApplication.getInstance().cardCount);

        // Each income tile (month's and today's online income, offline cards) agrees with the record list it opens.
        android.support.v7.widget.RecyclerView tiles = main.findViewById(R.id.recycler_view);
        runner.run(300);
        // Below the header: the dashboard is dragged up to them and each is touched.
        AppRunner.drag(main, 300);
        for (int i = 0; i < 4; i++) {
            String value = ((TextView) tiles.getChildAt(i).findViewById(R.id.tv_info)).getText().toString();
            MediaPickerTest.tap(tiles.getChildAt(i));
            Activity records = runner.run(2000);
            String summary = text(records, R.id.tv_account_info);
            assertTrue(value + " " + summary, summary.matches("\\D*" + value + "\\D*"));
            records.finish();
            runner.run(300);
        }

        // Two unread transfer requests: the badge on the Me tab.
        MainNavigationBar bar = main.findViewById(R.id.navigation);
        TextView badge = (TextView) ((ViewGroup) bar.getTab(1)).getChildAt(1);
        runner.until(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        bar.getTab(1).performClick();
        runner.until(() -> AppRunner.visibleTexts(main).contains("Gold agent"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ptr_viewpager)).getCurrentItem());
        assertTrue(AppRunner.visibleTexts(main).contains("Zhang Wei"));
        assertTrue(AppRunner.visibleTexts(main).contains("Gold agent"));
        assertTrue(tapOpensSearch(main.findViewById(R.id.yyw_search)));
        // Each row says what it opens.
        assertTrue(AppRunner.visibleTexts(main).containsAll(
                Arrays.asList("Sub-accounts", "Reconciliation", "Notice", "Help", "Settings")));

        // Back keeps the main window and moves the task to the back.
        main.onBackPressed();
        assertFalse(main.isFinishing());

        // A forced logout from the server closes the main window.
        ContentEvent.post("Logged in elsewhere");
        runner.run(500);
        assertTrue(main.isFinishing());
    }

    /** Taps the view where it is drawn; returns whether the customer search opened (and closes it). */
    private boolean tapOpensSearch(View view) throws Exception {
        MediaPickerTest.tap(view);
        boolean opened = runner.run(500) instanceof CustomerSearchActivity;
        if (opened) {
            runner.top().finish();
            runner.run(300);
        }
        return opened;
    }

    @Test
    public void dashboardAndMeRowsOpenTheirScreens() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        runner.until(() -> AppRunner.visibleTexts(main).contains("Gold agent"));
        int[] ids = {R.id.btn_startup, R.id.btn_transfer, R.id.btn_renewal, R.id.ll_customer, R.id.ll_saler,
                R.id.iv_search, R.id.record_account, R.id.record_ticket, R.id.ll_agency_reconciliation,
                R.id.ll_sub_proxy, R.id.ll_agency_notice, R.id.ll_customer_service, R.id.ll_setting, R.id.yyw_search};
        String[] screens = {"StartupActivity", "TransferActivity", "RenewalActivity", "CustomerMainActivity",
                "SalesHelpH5Activity", "CustomerSearchActivity", "TicketRecordActivity", "TicketRecordActivity",
                "BillH5Activity", "SubAccountMainActivity", "NoticeActivity", "HelpAndFeedBackH5Activity",
                "SettingActivity", "CustomerSearchActivity"};
        List<String> opened = new ArrayList<>();
        for (int id : ids) {
            if (id == R.id.ll_agency_reconciliation) {
                MediaPickerTest.tap(((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(1));
                runner.run(500);
            }
            // Touched where it is drawn: the view must have a size and nothing over it.
            MediaPickerTest.tap(main.findViewById(id));
            Intent intent = AppRunner.nextStarted();
            opened.add(intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        assertEquals(Arrays.asList(screens), opened);
    }
}
