package com.melverel.proxy.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.view.MainNavigationBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings from the Me tab: version, lock state, and logging out through url_logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        // The activity stack is static: screens of this test must not be seen by the next.
        ActivityStack.getInstance().finishAll();
    }

    /** Runs the app until the given screen is on top (at most 20 s: the first start is slow). */
    static Activity runUntil(AppRunner runner, Class<? extends Activity> screen) throws Exception {
        for (int i = 0; i < 40 && !screen.isInstance(runner.top()); i++) {
            runner.run(500);
        }
        return runner.top();
    }

    /** Logs in as the main agent and opens Settings from the Me tab. */
    static Activity openSettings(AppRunner runner) throws Exception {
        AppRunner.startBackend();
        runner.login("13800000001", "agent123");
        Activity main = runUntil(runner, MainActivity.class);
        ((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(1).performClick();
        runner.run(500).findViewById(R.id.ll_setting).performClick();
        return runUntil(runner, SettingActivity.class);
    }

    /** Clicks the button of the dialog shown last. */
    static void clickDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        // The dialog hands the click on through its handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void exitLogsOutThroughTheServer() throws Exception {
        AppRunner runner = new AppRunner();
        Activity settings = openSettings(runner);
        assertTrue(settings instanceof SettingActivity);
        assertEquals("3.0.2", ((TextView) settings.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(settings.getString(R.string.paw_setting_no),
                ((TextView) settings.findViewById(R.id.tv_lock_switch)).getText().toString());
        assertTrue(BackendState.loggedIn("13800000001"));

        settings.findViewById(R.id.mrl_exit).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Activity shown = runner.run(2000);

        assertFalse(BackendState.loggedIn("13800000001"));
        assertTrue(shown instanceof LoginActivity);
    }
}
