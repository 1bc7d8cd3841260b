/*
 * Tests the SMS step that this account meets at login. Requesting a code stores it in the backend
 * state and starts a resend countdown, and a wrong code gives a toast. A broadcast SMS then fills
 * the code in, and confirming it completes login to the main screen. deliverPdu builds the raw
 * bytes that the broadcast carries in its pdus extra.
 */
package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.view.MultiInputSizeEditText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckSmsLoginActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void smsStepSendsCodeChecksItAndCompletesLogin() throws Exception {
        Activity sms = runner.login("13800000002", "agent456");
        assertTrue(sms instanceof CheckSmsLoginActivity);
        // The mobile field shows the number grouped 3-4-4 with spaces.
        assertEquals("138 0000 0002", AppRunner.text(sms, R.id.mobile));

        sms.findViewById(R.id.get_code_btn).performClick();
        // Gives the send request time to reach the backend before its code is read back.
        runner.run(2000);
        String code = BackendState.smsCode("13800000002");
        assertEquals(4, code.length());
        assertTrue(AppRunner.text(sms, R.id.get_code_btn).startsWith("Resend in "));
        // While the countdown runs, back asks first; "cancel" stays.
        sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRunner.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sms.isFinishing());

        MultiInputSizeEditText input = sms.findViewById(R.id.validate_code_input);
        // Always a wrong code: 0000, or 1111 if 0000 happens to be the real one.
        input.setText(code.equals("0000") ? "1111" : "0000");
        sms.findViewById(R.id.confirm_btn).performClick();
        runner.run(1500);
        assertEquals("Wrong verification code", AppRunner.toastText());

        // The code arrives by SMS from the sender SmsCodeReceiver listens to.
        sms.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("10690000000", "您的验证码" + code + "，请勿泄露")}));
        runner.run(200);
        // The receiver has pulled the code out of the message text and put it in the input.
        assertEquals(code, input.getText().toString());
        Thread.sleep(1000); // the confirm button takes one click a second
        sms.findViewById(R.id.confirm_btn).performClick();
        assertTrue(runner.run(2500) instanceof MainActivity);
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text) from the given number. */
    static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // This length byte counts address digits, not bytes: 11 for an 11-digit sender, though six
        // bytes follow.
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd number of digits gets an F filler so the digits pair up; 11 digits become 12.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its two digits swapped and read as hex: "10" becomes 0x01
            // and "69" becomes 0x96.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        byte[] time = {0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00};
        pdu.write(time, 0, time.length);
        // UTF-16BE uses two bytes per character here, so the test's 14-character message gives 28
        // bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The body length takes one byte and write keeps only its low eight bits, so callers must
        // keep bodies under 256 bytes.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }
}
