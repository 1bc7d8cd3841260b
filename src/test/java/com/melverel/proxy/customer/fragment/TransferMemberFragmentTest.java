/*
 * Checks the member page of the transfer screen, where typing a code fills a list of matching
 * members. A tapped row becomes the receiver, and a confirmed amount moves that many cards from
 * the agent's 500 to the member.
 */
package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.TransferActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferMemberFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void memberFoundByCodeReceivesTheCards() throws Exception {
        TransferActivity transfer = runner.openFromMain(R.id.btn_transfer, TransferActivity.class);
        ((ViewPager) transfer.findViewById(R.id.mViewPager)).setCurrentItem(1);
        runner.run(300);
        ((EditText) transfer.findViewById(R.id.mEditOrganizationCode)).setText("1002");
        // The search runs on the typed text, and 1500 ms covers the request and the list update.
        runner.run(1500);
        ListView found = transfer.findViewById(R.id.listViewId);
        // Exactly one member matches the code 1002.
        assertEquals(1, AppRunner.rows(found));
        AppRunner.tapRow(found, 0);
        runner.run(300);
        ((EditText) transfer.findViewById(R.id.mEditCount)).setText("3");
        transfer.findViewById(R.id.btnRenewal).performClick();
        AppRunner.clickDialog(AlertDialog.BUTTON_POSITIVE);
        runner.run(2000);
        // 500 − 3 leaves 497 for the agent, and the member ends with 3, so it held none before.
        assertEquals(497, CustomerTestData.cards("13800000001"));
        assertEquals(3, CustomerTestData.yunCard("1002"));
    }
}
