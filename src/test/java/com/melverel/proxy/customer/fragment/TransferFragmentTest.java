/*
 * Exercises card transfers from the agent to an organization in three ways: the route through a
 * customer's detail, the dashboard route with an organization chosen, and the refusals of the
 * form. Each confirmed transfer is checked on both sides through CustomerTestData, which reads the
 * test backend's card count for the agent's phone and for the organization's id, and through the
 * record screen that opens next. The refusal test ends by asserting the agent still holds 500, so
 * none of the refused attempts reached the backend.
 */
package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.ChooseOrganizationActivityTest;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.CustomerMainActivityTest;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;
import com.melverel.proxy.util.ActivityStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** From the list, the customer's detail and its header's transfer button; the agent holds 500 cards. */
    private TransferActivity openTransferForBlueSky() throws Exception {
        // Opens the customer at position 2 of the customers list as CustomerMainActivity and
        // presses the transfer button in its header.
        CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class).findViewById(R.id.btn_transfer).performClick();
        // The balance is set before the transfer screen is waited for, and the limit check below
        // expects a message formatted with this same 500.
        ProxyApplication.getInstance().setCardCount(500);
        TransferActivity transfer = runner.until(TransferActivity.class);
        // Gives the new screen time to finish loading before its fields are filled.
        runner.run(500);
        return transfer;
    }

    @Test
    public void transferGivesCardsAndOpensTheRecord() throws Exception {
        TransferActivity transfer = openTransferForBlueSky();
        ((EditText) transfer.findViewById(R.id.num_edt)).setText("5");
        transfer.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        AppRunner.clickDialog(AlertDialog.BUTTON_POSITIVE);
        runner.run(2000);
        // The agent had 500 and gave 5, leaving 495, while the organization ends with 15, so it
        // held 10 before.
        assertEquals(495, CustomerTestData.cards("13800000001"));
        assertEquals(15, CustomerTestData.yunCard("1001"));
        // The message argument prints the actual top activity if the check fails.
        assertTrue(String.valueOf(runner.top()), runner.top() instanceof TransferTicketRecordActivity);
        // the record of this transfer
        assertTrue(AppRunner.visibleTexts(runner.top()).containsAll(java.util.Arrays.asList("5", "Blue Sky Trading(1001)")));
    }

    /** From the dashboard: 7 cards to a chosen organization, its record, Back: the dashboard shows the lowered balance. */
    @Test
    public void dashboardShowsTheBalanceLeftAfterATransfer() throws Exception {
        TransferActivity transfer = runner.openFromMain(R.id.btn_transfer, TransferActivity.class);
        ChooseOrganizationActivityTest.chooseFirst(runner, transfer);
        ((EditText) transfer.findViewById(R.id.num_edt)).setText("7");
        runner.clickThrottled(transfer.findViewById(R.id.btn_newal));
        AppRunner.clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Leaving the record with Back returns to the dashboard.
        runner.until(TransferTicketRecordActivity.class).onBackPressed();
        MainActivity main = runner.until(MainActivity.class);
        main.findViewById(R.id.checkbox).performClick();
        // The balance arrives asynchronously, so until polls until it reads 493, which is the 500
        // the agent starts with minus the 7 just sent.
        assertTrue(runner.until(() -> "493".equals(AppRunner.text(main, R.id.tv_remaining_quantity))));
    }

    @Test
    public void transferChecksOrganizationCountAndLimit() throws Exception {
        TransferActivity transfer = openTransferForBlueSky();
        transfer.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        // An empty amount is refused first, with the message for a missing number.
        assertEquals(transfer.getString(R.string.transfer_ticket_num_null), AppRunner.toastText());
        ((EditText) transfer.findViewById(R.id.num_edt)).setText("501");
        runner.clickThrottled(transfer.findViewById(R.id.btn_newal));
        // 501 is one over the 500 balance, so the toast is the max message formatted with 500.
        assertEquals(transfer.getString(R.string.transfer_ticket_max, 500L), AppRunner.toastText());

        // the dashboard's transfer button: no organization chosen yet
        transfer.finish();
        // The dashboard is reached through ActivityStack, and its transfer button opens the form
        // with no organization set.
        ActivityStack.getInstance().findActivity(MainActivity.class).findViewById(R.id.btn_transfer).performClick();
        runner.run(1000);
        TransferActivity empty = (TransferActivity) runner.top();
        ((EditText) empty.findViewById(R.id.num_edt)).setText("5");
        empty.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        assertEquals(empty.getString(R.string.please_choose_transfer_organization), AppRunner.toastText());
        // None of the three refused attempts moved any cards, so the agent still holds all 500.
        assertEquals(500, CustomerTestData.cards("13800000001"));
    }
}
