/*
 * Renews Blue Sky Trading (1001) from its detail through the renewal screen's year picker, and
 * checks the stored expiry, the agent's cards and the record screen. A second test lowers the card
 * count after the years are picked, to show that the check runs when the renewal is submitted.
 */
package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.PopupWindow;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.CustomerMainActivityTest;
import com.melverel.proxy.customer.activity.RenewalActivity;
import com.melverel.proxy.ticket.activity.RenawalRecordActivity;
import com.melverel.proxy.view.wheelview.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenewalFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** From the list, the customer's detail and its header's renewal button; picks the years. */
    private RenewalActivity renewBlueSky(int years) throws Exception {
        // Row 2 of the customers list is Blue Sky Trading; the renewal button in the detail's
        // header opens the renewal screen for it.
        CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class).findViewById(R.id.btn_renewal).performClick();
        RenewalActivity renewal = runner.until(RenewalActivity.class);
        runner.run(500);
        // The year picker is a PopupWindow, so it is fetched from the application's shadow rather
        // than by id.
        renewal.findViewById(R.id.renewal_layout).performClick();
        runner.run(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        ((WheelView) picker.findViewById(R.id.wheel_num)).setCurrentItem(years - 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        return renewal;
    }

    @Test
    public void renewalExtendsServiceAndOpensTheRecord() throws Exception {
        long etime = CustomerTestData.etime("1001");
        RenewalActivity renewal = renewBlueSky(2);
        renewal.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        AppRunner.clickDialog(AlertDialog.BUTTON_POSITIVE);
        runner.run(2000);
        // Two years add 2 × 365 × 86400 = 63,072,000 seconds to the stored expiry, with no leap
        // days.
        assertEquals(etime + 2 * 365 * 86400L, CustomerTestData.etime("1001"));
        // One card per year: 500 drops to 498 for two years.
        assertEquals(498, CustomerTestData.cards("13800000001"));
        assertTrue(String.valueOf(runner.top()), runner.top() instanceof RenawalRecordActivity);
        // the record of this renewal
        assertTrue(AppRunner.visibleTexts(runner.top()).containsAll(java.util.Arrays.asList("2年", "2张")));
    }

    @Test
    public void renewalYearsAreCheckedAgainstTheCards() throws Exception {
        RenewalActivity renewal = renewBlueSky(3);
        // Only 2 cards remain for a 3-year pick, so the submit must be refused.
        ProxyApplication.getInstance().setCardCount(2);
        renewal.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        // The refusal toast names the 2 cards held, and the backend count stays at 500, so no
        // request was made.
        assertEquals(renewal.getString(R.string.transfer_ticket_max, 2L), AppRunner.toastText());
        assertEquals(500, CustomerTestData.cards("13800000001"));
    }
}
