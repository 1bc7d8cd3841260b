package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.TransferActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;

import org.junit.Test;

public class TransferFragmentTest extends CustomerScreenTest {

    private android.app.Activity main;

    /** From the list, the customer's detail and its header's transfer button. */
    private TransferActivity openTransferForBlueSky() throws Exception {
        main = CustomerRunner.login(runner);
        main.findViewById(R.id.ll_customer).performClick();
        cardsFromDashboard();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 2);
        runner.run(1500);
        runner.top().findViewById(R.id.btn_transfer).performClick();
        TransferActivity transfer = CustomerRunner.until(runner, TransferActivity.class);
        runner.run(500);
        return transfer;
    }

    @Test
    public void transferGivesCardsAndOpensTheRecord() throws Exception {
        TransferActivity transfer = openTransferForBlueSky();
        ((EditText) transfer.findViewById(R.id.num_edt)).setText("5");
        transfer.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        CustomerRunner.confirm();
        runner.run(2000);
        assertEquals(495, CustomerTestData.cards("13800000001"));
        assertEquals(15, CustomerTestData.yunCard("E1001"));
        assertTrue(String.valueOf(runner.top()), runner.top() instanceof TransferTicketRecordActivity);
    }

    @Test
    public void transferChecksOrganizationCountAndLimit() throws Exception {
        TransferActivity transfer = openTransferForBlueSky();
        transfer.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        assertEquals(transfer.getString(R.string.transfer_ticket_num_null), CustomerRunner.toast());
        ((EditText) transfer.findViewById(R.id.num_edt)).setText("501");
        Thread.sleep(900); // past the button's 800 ms click throttle (RxViews)
        transfer.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        assertEquals(transfer.getString(R.string.transfer_ticket_max, 500L), CustomerRunner.toast());

        // the dashboard's transfer button: no organization chosen yet
        transfer.finish();
        main.findViewById(R.id.btn_transfer).performClick();
        runner.run(1000);
        TransferActivity empty = (TransferActivity) runner.top();
        ((EditText) empty.findViewById(R.id.num_edt)).setText("5");
        empty.findViewById(R.id.btn_newal).performClick();
        runner.run(300);
        assertEquals(empty.getString(R.string.please_choose_transfer_organization), CustomerRunner.toast());
        assertEquals(500, CustomerTestData.cards("13800000001"));
    }
}
