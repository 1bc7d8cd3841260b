/*
 * Tests the dashboard's opening form through a full opening and through its checks and draft.
 * setUp stores an industry list as the job-param sync would and mounts external storage. It also
 * grants location permissions and turns on the network location provider and the geocoder, so the
 * form can take a fix. simulateFix feeds one geocoded address and one network location, and
 * pickArea confirms the area wheels at their first entries. The opening test then follows the
 * recorded request to the new customer's page and the customer list. The other test steps through
 * each form check and checks that the draft survives leaving the form.
 */
package com.melverel.proxy.ticket.fragment;

import static com.melverel.proxy.AppRunner.drag;
import static com.melverel.proxy.AppRunner.text;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.backend.TicketEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.CustomerMainActivity;
import com.melverel.proxy.ticket.activity.GroupCategoryActivity;
import com.melverel.proxy.ticket.activity.RemarkActivity;
import com.melverel.proxy.ticket.activity.StartupActivity;
import com.melverel.proxy.util.JobParamsStore;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StartupFragmentTest {

    /** The industry list as the job-param sync stores it (reply of /customer/get_industry). */
    private static final String INDUSTRIES = "{\"state\":true,\"code\":0,\"message\":\"\",\"data\":{"
            + "\"level1\":[\"Medical\",\"Food\"],\"level2\":[{\"101\":\"Dental clinic\",\"102\":\"Pharmacy\"},"
            + "{\"201\":\"Cafe\",\"202\":\"Bakery\"}],\"version\":\"2\"}}";

    @Rule
    public final AppRunner runner = new AppRunner();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Written before any form opens, so the category picker reads these industries instead of
        // an empty list.
        JobParamsStore.writeJobParams(INDUSTRIES);
        // The device's network location is on and the app may use it.
        AppRunner.grant("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        ShadowGeocoder.setIsPresent(true);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Logged in with 3 cards (as the dashboard's count sets it), the dashboard's start button: the form. */
    private Activity openForm() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        // Three cards held; the second test asks for five transfer cards to exceed this.
        ProxyApplication.getInstance().setCardCount(3);
        tap(main.findViewById(R.id.btn_startup));
        Activity form = runner.run(1500);
        assertTrue(String.valueOf(form), form instanceof StartupActivity);
        return form;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A network fix: the form fills the area from it and sends its point with the opening. */
    private static void simulateFix() {
        Context app = RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("北京市");
        address.setLocality("北京市");
        address.setSubLocality("朝阳区");
        address.setAddressLine(0, "朝阳区望京街10号");
        shadowOf(new Geocoder(app)).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.48);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The area picker (three wheels) confirmed at its first province, city and district. */
    private void pickArea(Activity form) throws Exception {
        tap(form.findViewById(R.id.tv_location));
        runner.run(300);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, form.getString(R.string.ok),
                android.view.View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
        runner.run(300);
    }

    /** Form filled (area picked, category picked, remark edited), confirmed: opened and recorded. */
    @Test
    public void opensAnOrganization() throws Exception {
        Activity form = openForm();
        simulateFix();
        runner.run(300);
        pickArea(form);
        // Confirming at the wheels' first entries replaces the area filled from the fix, while the
        // point sent still comes from the fix.
        assertEquals("江苏省 南京市 玄武区", text(form, R.id.tv_location));
        // The category row already shows an entry before any pick.
        assertEquals("Cafe", text(form, R.id.tv_category));
        type(form, R.id.edt_account, "13911112233");
        type(form, R.id.edt_account_confirm, "13911112233");
        type(form, R.id.edt_name, "Lotus Tea House");
        type(form, R.id.tv_tranfercard, "2");

        tap(form.findViewById(R.id.tv_category));
        Activity categories = runner.run(1000);
        assertTrue(String.valueOf(categories), categories instanceof GroupCategoryActivity);
        ((ExpandableStickyListHeadersListView) categories.findViewById(R.id.position_list))
                .getWrappedList().performItemClick(null, 1, 1);
        runner.run(300);
        assertEquals("Bakery", text(form, R.id.tv_category));

        // The remark row and the Start button lie below the window: the form is dragged up to them.
        drag(form, 300);
        tap(form.findViewById(R.id.ll_remark));
        Activity remark = runner.run(500);
        assertTrue(String.valueOf(remark), remark instanceof RemarkActivity);
        // The spaces around the remark are trimmed before it reaches the form.
        type(remark, R.id.tv_remark, "  Corner shop  ");
        shadowOf(remark).clickMenuItem(R.id.action_ok);
        runner.run(300);
        assertEquals("Corner shop", text(form, R.id.edt_remark));

        runner.clickThrottled(form.findViewById(R.id.btn_startup));
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        runner.run(2000);
        assertTrue(form.isFinishing());
        Map<String, Object> record = TicketEndpoints.latestRecord();
        assertEquals("Lotus Tea House", record.get("name"));
        assertEquals("13911112233", record.get("mobile"));
        assertEquals("202", record.get("industry"));
        assertEquals("Corner shop", record.get("note"));
        assertEquals("3", record.get("num"));
        assertEquals("江苏省 南京市 玄武区", record.get("location"));
        // Longitude comes first, then latitude, each as given to the simulated fix.
        assertEquals("116.48,39.99", record.get("map_point"));

        // The organization is a customer of the account: its page opens, and the customer list has it.
        Activity page = runner.until(CustomerMainActivity.class);
        runner.run(1500);
        assertEquals("13911112233", text(page, R.id.tv_user_phone));
        page.finish();
        runner.run(300).findViewById(R.id.ll_customer).performClick();
        Activity customers = runner.run(2000);
        // The customer list counts four customers and shows the new one third.
        assertTrue(AppRunner.visibleTexts(customers).contains("4 in total"));
        // after the expired and probe rows, newest first
        assertEquals("Lotus Tea House", ((com.melverel.proxy.customer.model.entity.CustomerOrgModel)
                ((android.widget.ListView) customers.findViewById(android.R.id.list)).getItemAtPosition(2)).getOrgName());
    }

    /** Each check in order with its message; more transfer cards than held asks for cards; the draft is kept. */
    @Test
    public void formChecksAndDraft() throws Exception {
        Activity form = openForm();
        drag(form, 300);
        // Each row holds account, confirmation, name and the expected message's resource id. The
        // ids are kept as strings because the table is String[][], and they are parsed back when
        // checked.
        String[][] steps = {
                {"", "", "", R.string.hint_startup_account_tip + ""},
                {"1391111", "", "", R.string.hint_startup_account_error + ""},
                {"13911112233", "", "", R.string.hint_startup_account_confirm + ""},
                {"13911112233", "13911112234", "", R.string.hint_startup_account_confirm_error + ""},
                {"13911112233", "13911112233", "", R.string.hint_startup_name + ""},
                {"13911112233", "13911112233", "Lotus", R.string.hint_startup_location + ""}};
        for (String[] step : steps) {
            type(form, R.id.edt_account, step[0]);
            type(form, R.id.edt_account_confirm, step[1]);
            type(form, R.id.edt_name, step[2]);
            runner.clickThrottled(form.findViewById(R.id.btn_startup));
            // The typed account is the failure message, so a failing step is named by its input.
            assertEquals(step[0], form.getString(Integer.parseInt(step[3])), AppRunner.toastText());
        }
        // Drags the form back down so the area row is reachable, then up again for the start
        // button.
        drag(form, -300);
        pickArea(form);
        // Five transfer cards against the three held brings up the no-cards dialog instead of an
        // opening.
        type(form, R.id.tv_tranfercard, "5");
        runner.run(300);
        drag(form, 300);
        runner.clickThrottled(form.findViewById(R.id.btn_startup));
        // The dialog's message is read through the platform message id of the latest dialog.
        assertEquals(form.getString(R.string.no_car_main_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Leaving the form: it is stopped, which keeps the draft, and its view copies the form out.
        form.finish();
        runner.run(300);
        // The draft lives on the application instance, so it outlasts the finished form.
        assertEquals("Lotus", ProxyApplication.getInstance().formName);
        // runner.top() is the dashboard again once the form has finished.
        tap(runner.top().findViewById(R.id.btn_startup));
        Activity again = runner.run(1500);
        assertTrue(String.valueOf(again), again instanceof StartupActivity);
        assertEquals("Lotus", text(again, R.id.edt_name));
        // Both the name and the transfer card count come back from the draft.
        assertEquals("5", text(again, R.id.tv_tranfercard));
    }
}
