/*
 * Opens Settings from the Me tab, checks the version and lock labels, and logs out through the
 * test backend, which must record the account as logged out before the login screen appears.
 * openSettings is shared with the lock tests as their way in.
 */
package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.user.login.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Settings from the Me tab: version, lock state, and logging out through url_logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    /** Logs in as the main agent and opens Settings from the Me tab. */
    static Activity openSettings(AppRunner runner) throws Exception {
        runner.openFromMeTab(R.id.ll_setting);
        // until waits for SettingActivity instead of a fixed delay and returns it.
        return runner.until(SettingActivity.class);
    }

    @Test
    public void exitLogsOutThroughTheServer() throws Exception {
        Activity settings = openSettings(runner);
        assertTrue(settings instanceof SettingActivity);
        assertEquals("3.0.2", AppRunner.text(settings, R.id.tv_app_version));
        // No pattern is stored in this test, so the lock reads Off.
        assertEquals("Lock pattern: Off", AppRunner.text(settings, R.id.tv_lock_switch));
        // BackendState shows the server side: the login made by openSettings is recorded there
        // before the exit.
        assertTrue(BackendState.loggedIn("13800000001"));

        settings.findViewById(R.id.mrl_exit).performClick();
        // Exit asks for confirmation; the positive button is the one that logs out.
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Two seconds cover the logout request and the switch to the login screen.
        Activity shown = runner.run(2000);

        assertFalse(BackendState.loggedIn("13800000001"));
        assertTrue(shown instanceof LoginActivity);
    }
}
