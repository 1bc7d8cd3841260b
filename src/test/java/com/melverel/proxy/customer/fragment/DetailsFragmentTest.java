package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.CustomerRunner;
import com.melverel.proxy.customer.CustomerScreenTest;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.ProbeListActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;

import org.junit.Test;

public class DetailsFragmentTest extends CustomerScreenTest {

    @Test
    public void detailShowsCustomerAndSavesRemark() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.ll_customer).performClick();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 2);
        runner.run(300);
        CustomerMainActivity detail = (CustomerMainActivity) runner.top();
        runner.run(1500);
        assertEquals("Blue Sky Trading", ((TextView) detail.findViewById(R.id.tv_et_name)).getText().toString());
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("13900000011"));

        detail.findViewById(R.id.tv_remark).performClick();
        RemarkActivity remark = CustomerRunner.until(runner, RemarkActivity.class);
        ((TextView) remark.findViewById(R.id.tv_remark)).setText("Call back in May");
        shadowOf(remark).clickMenuItem(R.id.action_ok);
        runner.run(1500);
        assertEquals("Call back in May", CustomerTestData.desc("E1001"));
        assertEquals("Call back in May", ((TextView) detail.findViewById(R.id.tv_remark)).getText().toString());
    }

    @Test
    public void locationChosenInTheAreaPicker() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.ll_customer).performClick();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 2);
        runner.run(300);
        CustomerMainActivity detail = (CustomerMainActivity) runner.top();
        runner.run(1500);
        detail.findViewById(R.id.tv_et_location).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<View> wheels = new java.util.ArrayList<>();
        java.util.List<View> buttons = new java.util.ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        // the district wheel (third) from Nanshan to Futian, then the picker's OK button
        ((soltanix.dusunboy.github.com.library.views.WheelView) wheels.get(2)).setCurrentItem(1);
        buttons.get(1).performClick();
        runner.run(1500);
        assertEquals("广东省 深圳市 福田区", CustomerTestData.location("E1001"));
    }

    private static void collect(View view, java.util.List<View> wheels, java.util.List<View> buttons) {
        if (view instanceof soltanix.dusunboy.github.com.library.views.WheelView) {
            wheels.add(view);
        } else if (view instanceof android.widget.Button) {
            buttons.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), wheels, buttons);
            }
        }
    }

    @Test
    public void stopProbation() throws Exception {
        CustomerRunner.login(runner).findViewById(R.id.ll_customer).performClick();
        CustomerMainActivity customers = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(customers.findViewById(android.R.id.list), 1);
        ProbeListActivity probes = CustomerRunner.until(runner, ProbeListActivity.class);
        runner.run(1500);
        CustomerRunner.tapRow(probes.findViewById(android.R.id.list), 0);
        CustomerMainActivity detail = CustomerRunner.until(runner, CustomerMainActivity.class);
        runner.run(1500);
        detail.findViewById(R.id.btn_stop).performClick();
        runner.run(300);
        CustomerRunner.confirm();
        runner.run(1500);
        assertEquals(0, CustomerTestData.status("E1004"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_had_stop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_wait_process).getVisibility());
    }
}
