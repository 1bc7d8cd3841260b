package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;
import com.melverel.proxy.customer.activity.TransferActivity;

import org.junit.Test;

public class TransferMemberFragmentTest extends CustomerScreenTest {

    @Test
    public void memberFoundByCodeReceivesTheCards() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.btn_transfer).performClick();
        cardsFromDashboard();
        TransferActivity transfer = CustomerRunner.until(runner, TransferActivity.class);
        ((ViewPager) transfer.findViewById(R.id.mViewPager)).setCurrentItem(1);
        runner.run(300);
        ((EditText) transfer.findViewById(R.id.mEditOrganizationCode)).setText("E1002");
        runner.run(1500);
        ListView found = transfer.findViewById(R.id.listViewId);
        assertEquals(1, CustomerRunner.rows(found));
        CustomerRunner.tapRow(found, 0);
        runner.run(300);
        ((EditText) transfer.findViewById(R.id.mEditCount)).setText("3");
        transfer.findViewById(R.id.btnRenewal).performClick();
        CustomerRunner.confirm();
        runner.run(2000);
        assertEquals(497, CustomerTestData.cards("13800000001"));
        assertEquals(3, CustomerTestData.yunCard("E1002"));
    }
}
