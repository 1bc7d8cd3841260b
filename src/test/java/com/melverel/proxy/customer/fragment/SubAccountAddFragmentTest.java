/*
 * Tests the sub-account form opened from the Me tab. One test covers creation through the SMS code
 * screen, with a fake contacts provider and a shadow geocoder supplying the phone number and the
 * location. The other submits invalid input and expects each form rule to block it with its own
 * toast or the no-cards dialog before any SMS code is sent. It then steps the royalty rate through
 * its bounds.
 */
package com.melverel.proxy.customer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverel.backend.BackendState;
import com.melverel.backend.TicketEndpoints;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.customer.activity.OpenSubsystemActivity;
import com.melverel.proxy.customer.activity.SubAccountMainActivity;
import com.melverel.proxy.customer.subaccount.activity.SubAccountUpdatePhoneActivity;
import com.melverel.proxy.gallery.album.activity.MediaPickerTest;
import com.melverel.proxy.view.MultiInputSizeEditText;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubAccountAddFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /**
     * Sets the card count to 500 after the menu click but before the run, so the quota checks
     * compare against 500.
     */
    private Activity openAdd() throws Exception {
        shadowOf(runner.openFromMeTab(R.id.ll_sub_proxy)).clickMenuItem(111);
        ProxyApplication.getInstance().setCardCount(500);
        // run returns an Activity, which should be the opened form; the assertion stops a test
        // from continuing on the wrong screen.
        Activity add = runner.run(1000);
        assertEquals(OpenSubsystemActivity.class, add.getClass());
        return add;
    }

    /**
     * Sets the five text fields in one call; the rate and other controls are left as they are.
     */
    private static void fill(Activity add, String name, String phone, String password, String confirm, String quota) {
        ((EditText) add.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_user_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_user_password)).setText(password);
        ((EditText) add.findViewById(R.id.et_user_password_confirm)).setText(confirm);
        ((EditText) add.findViewById(R.id.et_subsystem_quota_count)).setText(quota);
    }

    /**
     * Returns the latest toast, so a test can tell which form rule fired.
     */
    private String submit(Activity add) throws Exception {
        shadowOf(add).clickMenuItem(R.id.subsystem_startup);
        runner.run(300);
        return AppRunner.toastText();
    }

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries under the Phone content URI get a number column; any other query gets the
            // contact's name and id, 7.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor cursor = new MatrixCursor(phones ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}
                    : new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID});
            // The number has spaces, so the form's phone field is compared with them removed.
            cursor.addRow(phones ? new Object[]{"138 0000 0009"} : new Object[]{"Zhao Lei", "7"});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's geocoder: every point lies in Beijing's Chaoyang district. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("朝阳区");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void createdThroughTheSmsCheckShowsInTheList() throws Exception {
        // The form reads the location and the contacts only with these permissions granted.
        AppRunner.grant("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_CONTACTS");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Registers the fake provider under the contacts authority, so the form's contact queries
        // reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);

        Activity add = openAdd();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.48);
        // The fix is set after the form opens and before submit, so the form has a location when
        // it saves.
        shadowOf(locations).simulateLocation(fix);
        // The phone picked from the contacts.
        fill(add, "Zhao Lei", "", "secret1", "secret1", "300");
        add.findViewById(R.id.edit_image_phone).performClick();
        runner.run(300);
        Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Delivers the result of the contact pick, pointing at contact 7, to the form directly
        // instead of through a contacts app.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13800000009", ((EditText) add.findViewById(R.id.et_user_phone)).getText().toString().replace(" ", ""));
        // One tap on the add button raises the royalty rate by one step of 5 from 0.
        add.findViewById(R.id.rate_add).performClick();
        submit(add);
        Activity sms = runner.run(1500);
        assertEquals(SubAccountUpdatePhoneActivity.class, sms.getClass());

        sms.findViewById(R.id.get_code_btn).performClick();
        runner.run(1000);
        MultiInputSizeEditText code = sms.findViewById(R.id.validate_code_input);
        // Reads the code the backend sent to this number, so the right and wrong codes can be
        // built from it.
        String sent = BackendState.smsCode("13800000009");
        // Not 4 digits: refused on the screen; a wrong code: refused by the server, the button
        // comes back for another try.
        code.setText("12");
        sms.findViewById(R.id.confirm_btn).performClick();
        runner.run(1500);
        assertEquals(sms.getString(R.string.please_enter_true_password), AppRunner.toastText());
        // Adds one and wraps at 10000, keeping four digits that differ from the sent code: 0412
        // gives 0413 and 9999 gives 0000.
        code.setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        Thread.sleep(1000); // the button takes one tap a second
        sms.findViewById(R.id.confirm_btn).performClick();
        runner.run(1500);
        assertEquals("Wrong verification code", AppRunner.toastText());
        // After the server refuses the code, the confirm button is enabled again.
        assertTrue(sms.findViewById(R.id.confirm_btn).isEnabled());

        code.setText(sent);
        Thread.sleep(1000);
        sms.findViewById(R.id.confirm_btn).performClick();
        // The code screen closes 800 ms (real time) after the save.
        SubAccountMainActivity list = runner.until(SubAccountMainActivity.class);
        // The new sub-account shows its name and quota, and the list's count rises to 2.
        assertTrue(AppRunner.visibleTexts(list).containsAll(java.util.Arrays.asList("Zhao Lei", "300", "Sub-accounts (2)")));
        // Opened where the device was: province,city and district.
        assertEquals("北京市,北京市", TicketEndpoints.latestRecord().get("map_point"));
        // The record stores the admin area and the locality joined by a comma in map_point, and
        // the sub-locality in map_addr.
        assertEquals("朝阳区", TicketEndpoints.latestRecord().get("map_addr"));
    }

    @Test
    public void formRulesStopBadInputBeforeAnyCall() throws Exception {
        Activity add = openAdd();
        // 31 characters, one more than the 30 allowed.
        String longName = "abcdefghijabcdefghijabcdefghijk";
        assertEquals(add.getString(R.string.hint_sub_user), submitWith(add, "", "13800000009", "secret1", "secret1", "300"));
        assertEquals(add.getString(R.string.hint_sub_user_min_length, 2), submitWith(add, "Z", "13800000009", "secret1", "secret1", "300"));
        assertEquals(add.getString(R.string.hint_sub_user_length, 30), submitWith(add, longName, "13800000009", "secret1", "secret1", "300"));
        // A name with a character made of a surrogate pair, which is neither Han, letter nor
        // digit, is refused.
        assertEquals(add.getString(R.string.please_enter_save_han_letter_number), submitWith(add, "Zhao\uD83D\uDE00", "13800000009", "secret1", "secret1", "300"));
        // A 10-digit number starting with 2 fails the phone check.
        assertEquals(add.getString(R.string.hint_sub_phone), submitWith(add, "Zhao Lei", "2380000000", "secret1", "secret1", "300"));
        // A 5-character password fails the length check.
        assertEquals(add.getString(R.string.input_pwd_length), submitWith(add, "Zhao Lei", "13800000009", "12345", "12345", "300"));
        assertEquals(add.getString(R.string.hint_sub_password_confirm_error), submitWith(add, "Zhao Lei", "13800000009", "secret1", "secret2", "300"));
        // An empty quota fails the positive-integer check.
        assertEquals(add.getString(R.string.input_positiveinteger), submitWith(add, "Zhao Lei", "13800000009", "secret1", "secret1", ""));
        // A quota of 199 is refused with the assignment error.
        assertEquals(add.getString(R.string.assignment_ticket_error_hint), submitWith(add, "Zhao Lei", "13800000009", "secret1", "secret1", "199"));
        // More than the 500 cards held: the "no cards" dialog instead of a toast.
        fill(add, "Zhao Lei", "13800000009", "secret1", "secret1", "501");
        // With 501 over the 500 cards set in openAdd, a dialog is shown instead of a toast, so
        // submit is not used here.
        shadowOf(add).clickMenuItem(R.id.subsystem_startup);
        runner.run(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(add, runner.top());
        // No SMS code was sent, so the form stopped before any call.
        assertEquals(null, BackendState.smsCode("13800000009"));

        // Royalty in steps of 5 within 0..100. By touch: a disabled button keeps its place and shows.
        TextView rate = add.findViewById(R.id.tv_royalty_ratio);
        // At rate 0 the reduce button starts disabled.
        View reduce = add.findViewById(R.id.rate_reduce);
        assertFalse(reduce.isEnabled());
        for (int i = 0; i < 3; i++) {
            MediaPickerTest.tap(add.findViewById(R.id.rate_add));
            runner.run(100);
        }
        // Three steps of 5 from 0 give 15.
        assertEquals("15", rate.getText().toString());
        for (int i = 0; i < 3; i++) {
            MediaPickerTest.tap(reduce);
            runner.run(100);
        }
        // Three steps back from 15 reach 0, where the reduce button is disabled again.
        assertEquals("0", rate.getText().toString());
        assertFalse(reduce.isEnabled());
        // The disabled button must still be shown and keep its height.
        assertTrue(reduce.isShown() && reduce.getHeight() > 0);
        // Twenty clicks reach 100; the twenty-first must leave it at 100, the upper bound.
        for (int i = 0; i < 21; i++) {
            add.findViewById(R.id.rate_add).performClick();
        }
        // At 100 the add button is disabled.
        assertEquals("100", rate.getText().toString());
        assertFalse(add.findViewById(R.id.rate_add).isEnabled());
        // One step down from the top gives 95, so reduce works again at the bound.
        add.findViewById(R.id.rate_reduce).performClick();
        assertEquals("95", rate.getText().toString());
    }

    private String submitWith(Activity add, String name, String phone, String password, String confirm, String quota) throws Exception {
        fill(add, name, phone, password, confirm, quota);
        return submit(add);
    }
}
