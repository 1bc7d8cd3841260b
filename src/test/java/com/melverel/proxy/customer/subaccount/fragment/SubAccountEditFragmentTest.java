/*
 * Runs the sub-account edit form: its local checks on name, phone and password, and the royalty
 * stepper. It also covers a save that keeps the phone and goes straight back to the detail, and a
 * save with a new phone that first passes an SMS code screen. openEdit opens the form from the
 * detail's menu and checks its title. save fills the three fields, presses save and returns the
 * last toast, so each refused case is read from the toast text.
 */
package com.melverel.proxy.customer.subaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.customer.subaccount.activity.SubAccountUpdatePhoneActivity;
import com.melverel.proxy.view.MultiInputSizeEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubAccountEditFragmentTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    private Activity openEdit(Activity detail) throws Exception {
        shadowOf(detail).clickMenuItem(R.id.subsystem_edit);
        Activity edit = runner.run(1500);
        // The title confirms the form opened for editing.
        assertEquals(detail.getString(R.string.edit_sub_label), edit.getTitle().toString());
        return edit;
    }

    private String save(Activity edit, String name, String phone, String password) throws Exception {
        ((EditText) edit.findViewById(R.id.tv_subsystem_name)).setText(name);
        ((EditText) edit.findViewById(R.id.subsystem_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_psw_reset)).setText(password);
        shadowOf(edit).clickMenuItem(R.id.subsystem_save);
        runner.run(1500);
        return AppRunner.toastText();
    }

    @Test
    public void editSavesAtOnceOrAfterTheSmsCheckOfANewPhone() throws Exception {
        Activity detail = SubAccountDetailFragmentTest.openDetail(runner);

        // Form rules: nothing is sent.
        Activity edit = openEdit(detail);
        // "W" is one character, under the minimum of 2.
        assertEquals(edit.getString(R.string.hint_sub_user_min_length, 2), save(edit, "W", "13800000003", ""));
        // The name is 31 characters, one over the limit of 30.
        assertEquals(edit.getString(R.string.hint_sub_user_length, 30), save(edit, "abcdefghijabcdefghijabcdefghijk", "13800000003", ""));
        // The name ends in a surrogate pair, a character outside the allowed letters, digits and
        // Han characters.
        assertEquals(edit.getString(R.string.please_enter_save_han_letter_number), save(edit, "Wang\uD83D\uDE00", "13800000003", ""));
        // Seven digits are too few for a phone.
        assertEquals(edit.getString(R.string.hint_sub_phone), save(edit, "Wang Fang", "1380000", ""));
        // Five characters are too short, while the empty password used in the new-phone save below
        // is accepted.
        assertEquals(edit.getString(R.string.input_pwd_length), save(edit, "Wang Fang", "13800000003", "12345"));

        // Royalty in steps of 5 from 10 down to 0, where reducing stops.
        edit.findViewById(R.id.rate_reduce).performClick();
        edit.findViewById(R.id.rate_reduce).performClick();
        // Two steps of 5 take the royalty from 10 to 0, and at 0 the reduce button is disabled.
        assertFalse(edit.findViewById(R.id.rate_reduce).isEnabled());

        // Same phone: saved at once, the detail shows the new name and royalty.
        save(edit, "Wang Fang B", "13800000003", "newpass1");
        // The phone is unchanged, so there is no SMS step: the form closes and run returns the
        // detail.
        assertEquals(detail, runner.run(1000));
        assertTrue(AppRunner.visibleTexts(detail).contains("Wang Fang B"));
        // The detail shows the 0 set by the stepper.
        assertEquals("0", AppRunner.text(detail, R.id.tv_royalty_ratio));

        // New phone: name and mobile checks, the SMS step (type saler_mobile), then the save.
        edit = openEdit(detail);
        save(edit, "Wang Fang B", "13800000008", "");
        // A changed phone opens the code screen instead of saving at once.
        Activity sms = runner.top();
        assertEquals(SubAccountUpdatePhoneActivity.class, sms.getClass());
        sms.findViewById(R.id.get_code_btn).performClick();
        runner.run(1000);
        ((MultiInputSizeEditText) sms.findViewById(R.id.validate_code_input)).setText(BackendState.smsCode("13800000008"));
        sms.findViewById(R.id.confirm_btn).performClick();
        // The code screen closes 800 ms (real time) after the save.
        for (int i = 0; i < 10 && runner.run(500) != detail; i++) {
            Thread.sleep(300);
        }
        assertEquals(detail, runner.top());
        assertTrue(AppRunner.visibleTexts(detail).contains("13800000008"));
    }
}
