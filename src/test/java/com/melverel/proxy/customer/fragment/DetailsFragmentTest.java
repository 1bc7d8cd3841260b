/*
 * Tests the customer detail opened from the customers list, mostly Blue Sky Trading (1001) in row
 * 2. Each test changes one field through its own screen or picker: remark, location, category,
 * identity or probation. Each then checks both the value stored by the test backend and the text
 * on the detail. The collect helper walks a dialog's views so the area picker's wheels and buttons
 * can be reached by order instead of by id.
 */
package com.melverel.proxy.customer.fragment;

import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.melverel.backend.CustomerTestData;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.customer.activity.CustomerMainActivityTest;
import com.melverel.proxy.customer.activity.ProbeListActivity;
import com.melverel.proxy.gallery.album.model.MediaItem;
import com.melverel.proxy.ticket.activity.GroupCategoryActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.activity.TicketRecordActivity;
import com.melverel.proxy.ticket.activity.TransferDataActivity;
import com.melverel.proxy.ticket.event.ModelEvent;
import com.melverel.proxy.ticket.model.Category;
import com.melverel.proxy.upload.util.DigestUtils;
import com.melverel.proxy.util.EventBusUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void detailShowsCustomerAndSavesRemark() throws Exception {
        // Row 2 of the customers list is Blue Sky Trading, stored under 1001.
        CustomerMainActivity detail = CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class);
        assertEquals("Blue Sky Trading", AppRunner.text(detail, R.id.tv_et_name));
        assertTrue(AppRunner.visibleTexts(detail).toString(), AppRunner.visibleTexts(detail).contains("13900000011"));

        detail.findViewById(R.id.tv_remark).performClick();
        RemarkActivity remark = runner.until(RemarkActivity.class);
        ((TextView) remark.findViewById(R.id.tv_remark)).setText("Call back in May");
        // Clicking the OK menu item saves the remark; the run gives the request time to return
        // before the backend and the detail are checked.
        shadowOf(remark).clickMenuItem(R.id.action_ok);
        runner.run(1500);
        assertEquals("Call back in May", CustomerTestData.desc("1001"));
        // The detail shows the new remark without being reopened, so the edit screen's result must
        // reach the detail.
        assertEquals("Call back in May", AppRunner.text(detail, R.id.tv_remark));
    }

    @Test
    public void locationChosenInTheAreaPicker() throws Exception {
        CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class).findViewById(R.id.tv_et_location).performClick();
        // The area picker is a dialog, not an activity, so it is fetched as the latest dialog
        // shown.
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<View> wheels = new java.util.ArrayList<>();
        java.util.List<View> buttons = new java.util.ArrayList<>();
        // Fills both lists in depth-first layout order, so an index means the nth wheel or button
        // on screen.
        collect(picker.getWindow().getDecorView(), wheels, buttons);
        // the district wheel (third) from Nanshan to Futian, then the picker's OK button
        ((soltanix.dusunboy.github.com.library.views.WheelView) wheels.get(2)).setCurrentItem(1);
        // The second button found is the picker's OK; the stored location should then end in the
        // new district.
        buttons.get(1).performClick();
        runner.run(1500);
        assertEquals("广东省 深圳市 福田区", CustomerTestData.location("1001"));
    }

    /**
     * Walks the view tree depth first and sorts views into the two lists. A view taken as a wheel
     * or a button is not searched further; only other ViewGroups are walked into. The WheelView
     * check comes first, so a wheel is never treated as a generic container.
     */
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
        // Row 0 of the customers list leads to the probe screen; its row 0 is the trial customer
        // 1004.
        ProbeListActivity probes = CustomerMainActivityTest.openFromCustomers(runner, 0, ProbeListActivity.class);
        AppRunner.tapRow(probes.findViewById(android.R.id.list), 0);
        CustomerMainActivity detail = runner.until(CustomerMainActivity.class);
        runner.run(1500);
        // The stop only takes effect once the dialog's positive button is clicked below.
        detail.findViewById(R.id.btn_stop).performClick();
        runner.run(300);
        AppRunner.clickDialog(AlertDialog.BUTTON_POSITIVE);
        runner.run(1500);
        // After the stop, the backend status of 1004 is 0, the had_stop button shows and the
        // wait_process button is hidden.
        assertEquals(0, CustomerTestData.status("1004"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_had_stop).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_wait_process).getVisibility());
    }

    @Test
    public void categoryPickedForThisDetailOnly() throws Exception {
        CustomerMainActivity detail = CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class);
        detail.findViewById(R.id.tv_et_category).performClick();
        // The category screen is opened from the detail, so the detail is the asker whose tag a
        // pick must carry.
        GroupCategoryActivity categories = runner.until(GroupCategoryActivity.class);
        runner.run(1500);
        // a pick made for another asker (the opening form's) is left alone
        EventBus.getDefault().post(new ModelEvent(new Category("201", "Clinic"), EventBusUtils.getTag(new Object())));
        runner.run(1500);
        TextView category = detail.findViewById(R.id.tv_et_category);
        // Both the view and the backend still hold Retail, the starting category.
        assertEquals("Retail", category.getText().toString());
        assertEquals("Retail", CustomerTestData.industry("1001"));

        ((ExpandableStickyListHeadersListView) categories.findViewById(R.id.position_list))
                .getWrappedList().performItemClick(null, 1, 1);
        // Position 1 with id 1 on the wrapped list picks Pharmacy; it must reach both the detail's
        // text and the stored industry.
        runner.run(1500);
        assertEquals("Pharmacy", category.getText().toString());
        assertEquals("Pharmacy", CustomerTestData.industry("1001"));
    }

    @Test
    public void identityEnteredInTransferData() throws Exception {
        CustomerMainActivity detail = CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class);
        TextView verification = detail.findViewById(R.id.tv_verification);
        // Before any entry the detail shows the verification_no text.
        assertEquals(detail.getString(R.string.verification_no), verification.getText().toString());
        verification.performClick();
        TransferDataActivity identity = runner.until(TransferDataActivity.class);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.gif");
        // A 2000-byte file of zeros stands in for the photo; only its path, size and hash matter
        // to the save.
        Files.write(photo.toPath(), new byte[2000]);
        MediaItem item = new MediaItem();
        item.path = photo.getPath();
        item.size = photo.length();
        // The picture is handed straight to the screen's selection callback instead of going
        // through a media picker.
        identity.onPictureSelected(item);
        ((TextView) identity.findViewById(R.id.edt_name)).setText("张三");
        ((TextView) identity.findViewById(R.id.edt_verification_number)).setText("11010519491231002X");
        shadowOf(identity).clickMenuItem(R.id.action_save);
        // until is given a condition here and waits until the identity screen finishes, which
        // happens after the save returns.
        assertTrue(runner.until(identity::isFinishing));
        // The stored identity is the name, the ID number and the photo's SHA-1 in upper-case hex,
        // joined by vertical bars.
        assertEquals("张三|11010519491231002X|" + DigestUtils.sha1File(photo.getPath()).toUpperCase(),
                CustomerTestData.identity("1001"));
        // After the save, the detail switches to the verification_yes text.
        assertEquals(detail.getString(R.string.verification_yes), verification.getText().toString());
    }

    @Test
    public void salesRecordsOfTheCustomer() throws Exception {
        CustomerMainActivityTest.openFromCustomers(runner, 2, CustomerMainActivity.class).findViewById(R.id.tv_sell_details).performClick();
        TicketRecordActivity records = runner.until(TicketRecordActivity.class);
        // The record screen is told to filter by one customer: ETID carries 1001 and TYPE_USER the
        // key et_id.
        assertEquals("1001", records.getIntent().getStringExtra("ETID"));
        assertEquals("et_id", records.getIntent().getStringExtra("TYPE_USER"));
        // A customer's records filter by line only: the line tabs show, the income view's panel tabs do not.
        java.util.List<String> shown = AppRunner.visibleTexts(records);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("All", "线上", "线下")) && !shown.contains("渠道"));
        // A touch on 线下 shows the customer's offline summary.
        tap(records.findViewById(R.id.account_offline_sales_list));
        // The longer run leaves time for the summary request to come back before tv_account_info
        // is read.
        runner.run(2000);
        assertEquals("线下销卡1张", AppRunner.text(records, R.id.tv_account_info));
    }
}
