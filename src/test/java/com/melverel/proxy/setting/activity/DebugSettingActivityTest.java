/*
 * Checks the hidden debug settings: holding the login logo long enough opens them, and each switch
 * or field there writes straight to AppPreferences. The test launches the app to the login screen,
 * then feeds raw touch events to the logo, advancing time with the runner between DOWN and UP.
 */
package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melverel.proxy.gallery.album.activity.MediaPickerTest.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.util.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void holdingTheLoginLogoOpensDebugSettingsWhichStoreTheirValues() throws Exception {
        AppRunner.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        runner.launch();
        // 2.5 s lets the launch reach the login screen.
        Activity login = runner.run(2500);
        assertTrue(login instanceof LoginActivity);
        View logo = login.findViewById(R.id.login_logo);
        // Two 1.2 s presses 2 s apart open nothing: lifting the finger cancels the press's timer.
        for (int i = 0; i < 2; i++) {
            touch(logo, MotionEvent.ACTION_DOWN);
            runner.run(1200);
            touch(logo, MotionEvent.ACTION_UP);
            runner.run(800);
        }
        // Three more seconds with no finger down still leave the login screen on top, so no timer
        // from the earlier presses is left to fire.
        assertTrue(runner.run(3000) instanceof LoginActivity);
        // One press held 3 s opens the debug screen, so the hold needed lies above 1.2 s and no
        // longer than 3 s.
        touch(logo, MotionEvent.ACTION_DOWN);
        runner.run(3000);
        touch(logo, MotionEvent.ACTION_UP);
        Activity debug = runner.run(500);
        assertTrue(debug instanceof DebugSettingActivity);

        CompoundButton rc = debug.findViewById(R.id.app_rc_switch);
        EditText host = debug.findViewById(R.id.proxy_input_host);
        EditText portInput = debug.findViewById(R.id.proxy_input_port);
        // The defaults point at the local test backend: RC on, the loopback host, and
        // BackendServer's port.
        assertTrue(rc.isChecked());
        assertEquals("127.0.0.1", host.getText().toString());
        assertEquals(String.valueOf(BackendServer.getPort()), portInput.getText().toString());
        // The huidu flag's start value is read first, so the check after the click is that it
        // flipped, whatever it was.
        boolean huidu = AppPreferences.getInstance().isDebugHuidu();
        rc.performClick();
        ((CompoundButton) debug.findViewById(R.id.app_hui_switch)).performClick();
        // Setting the text alone updates the stored port, with no save step, so the field saves as
        // it changes.
        portInput.setText("8808");
        assertFalse(AppPreferences.getInstance().isDebugRc());
        assertEquals(!huidu, AppPreferences.getInstance().isDebugHuidu());
        assertEquals(8808, AppPreferences.getInstance().getDebugProxyPort());
        ((CompoundButton) debug.findViewById(R.id.proxy_setting_new)).performClick();
        assertFalse(AppPreferences.getInstance().isDebugProxy());
    }
}
