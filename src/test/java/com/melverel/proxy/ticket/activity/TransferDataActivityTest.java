/*
 * Walks from the dashboard's start button through the opening form to its identity row, then saves
 * the identity screen once for each name and ID number pair. Each pair must stop at its own toast,
 * in the order the screen checks them: empty name, empty number, wrong length, bad check digit,
 * then the missing photo. The photo check is reached with both an 18-digit and a 15-digit number.
 * Last, it checks that the number field rejects a letter.
 */
package com.melverel.proxy.ticket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferDataActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** From the opening form's identity row: name, then the ID number (length, then check digit), then the photo. */
    @Test
    public void identityChecksInOrder() throws Exception {
        Activity main = runner.loginToMain("13800000001", "agent123");
        main.findViewById(R.id.btn_startup).performClick();
        Activity form = runner.run(1500);
        form.findViewById(R.id.tv_verification).performClick();
        Activity identity = runner.run(1000);
        assertTrue(String.valueOf(identity), identity instanceof TransferDataActivity);
        // Each row holds a name, an ID number and the toast expected when saving with them.
        String[][] steps = {
                {"", "", identity.getString(R.string.please_enter_verification_name)},
                {"周敏", "", identity.getString(R.string.please_enter_verification_number)},
                {"周敏", "1101011990030745", identity.getString(R.string.transfer_receiver_id_card_error)},
                {"周敏", "110101199003074518", identity.getString(R.string.please_enter_the_correct_id_card)},
                {"周敏", "110101199003074514", identity.getString(R.string.transfer_receiver_photo_empty)},
                {"周敏", "110105491231002", identity.getString(R.string.transfer_receiver_photo_empty)}};
        // Both fields are set on every step, so no value carries over from the step before.
        for (String[] step : steps) {
            ((EditText) identity.findViewById(R.id.edt_name)).setText(step[0]);
            ((EditText) identity.findViewById(R.id.edt_verification_number)).setText(step[1]);
            shadowOf(identity).clickMenuItem(R.id.action_save);
            // The short run lets the save handler post its toast before it is read.
            runner.run(100);
            // The ID number is the failure message, so a failing step is named by its input.
            assertEquals(step[1], step[2], AppRunner.toastText());
        }
        // A letter typed inside the number goes again; the digits around it stay.
        EditText number = identity.findViewById(R.id.edt_verification_number);
        // The field still holds the 15-digit number from the last step. Inserting a letter at
        // offset 6 must leave that text unchanged.
        number.getText().insert(6, "a");
        assertEquals("110105491231002", number.getText().toString());
    }
}
