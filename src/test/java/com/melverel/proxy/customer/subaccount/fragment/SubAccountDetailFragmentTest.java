/*
 * Covers the sub-account detail: stopping and restoring the account from the menu, opening its
 * statistics, and giving it cards from a dialog whose amount may not exceed the agent's balance.
 * openDetail is the shared way in for the filter, edit and activity tests: it logs in, opens the
 * list from the Me tab and clicks the first row. Dialogs are confirmed through whichever dialog
 * was shown last, and findInput walks a dialog's view tree to reach its amount field.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.subaccount.activity.SubAccountDetailActivity;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;
import com.melverel.proxy.ticket.activity.TransferTicketRecordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubAccountDetailFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** Logs in as the main agent and opens the first sub-account of the Me tab's list. */
    public static Activity openDetail(AppRunner runner) throws Exception {
        ((ListView) runner.openFromMeTab(R.id.ll_sub_proxy).findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Waits for the detail to open and returns it as the top activity.
        return runner.run(1500);
    }

    private void confirmLatestDialog() throws Exception {
        // Presses the positive button of the dialog shown last, then leaves 1500 ms for the
        // request that the button starts.
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        runner.run(1500);
    }

    @Test
    public void detailStopsRestoresAndGivesCardsWithinTheBalance() throws Exception {
        Activity detail = openDetail(runner);
        // A balance of 500 makes the card limit below a known number.
        ProxyApplication.getInstance().setCardCount(500);
        assertEquals(SubAccountDetailActivity.class, detail.getClass());
        assertTrue(AppRunner.visibleTexts(detail).contains("Wang Fang"));

        // action_stop works as a toggle. The first confirm hides the renewal button, and the
        // second confirm below shows it again.
        shadowOf(detail).clickMenuItem(R.id.action_stop);
        confirmLatestDialog();
        assertEquals(View.GONE, detail.findViewById(R.id.tv_renewal).getVisibility());

        shadowOf(detail).clickMenuItem(R.id.action_stop);
        confirmLatestDialog();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_renewal).getVisibility());

        // Statistics open the sub-account's record list.
        assertTrue(detail.findViewById(R.id.btn_statistics).isShown());
        detail.findViewById(R.id.btn_statistics).performClick();
        Activity records = runner.run(1000);
        assertEquals(TicketRecordActivity.class, records.getClass());
        // Finishing the record list returns to the detail for the card step.
        records.finish();

        // Give cards: at most the balance (500, the dashboard's), then 300 go from it and the transfer record opens.
        detail.findViewById(R.id.tv_renewal).performClick();
        runner.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The amount field is found by its type, as the first EditText in the dialog.
        EditText input = findInput(dialog.getWindow().getDecorView());
        input.setText("501");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.run(1000);
        // 501 is one over the 500 balance, so the fixed message is toasted and the dialog stays
        // open for a corrected amount.
        assertEquals("云卡不足", AppRunner.toastText());
        assertTrue(dialog.isShowing());

        input.setText("300");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(TransferTicketRecordActivity.class, runner.run(2000).getClass());
        // 500 − 300 leaves 200 on the agent.
        assertEquals(200, CustomerTestData.cards("13800000001"));
    }

    /**
     * Searches depth first, returning the view itself if it is an EditText, otherwise the first
     * EditText among its children in order, or null when the tree has none.
     */
    private static EditText findInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findInput(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
