/*
 * Tests the launch screen. Without storage permission it shows a rationale screen, and once that
 * is confirmed and granted, login opens. After one login, a fresh launch goes straight to main
 * using the stored login. The second test leaves the splash early and checks that its delayed step
 * opens nothing.
 */
package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.tedPermission.TedPermissionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void launchAsksForStorageThenOpensLoginOrLogsInWithStoredLogin() throws Exception {
        runner.launch();
        Activity rationale = runner.run(500);
        assertTrue(rationale instanceof TedPermissionActivity);
        // The user confirms the rationale, then grants the system's request.
        AppRunner.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Reads back which permission the rationale asked the system for after the positive
        // button.
        String[] asked = shadowOf(rationale).getLastRequestedPermission().requestedPermissions;
        assertEquals(STORAGE, asked[0]);
        // Granted before the result arrives, so any permission check made while the result is
        // handled also sees it granted.
        AppRunner.grant(STORAGE);
        // Delivers the system's answer by hand, with request code 10 and one granted result per
        // asked permission.
        rationale.onRequestPermissionsResult(10, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Activity login = runner.run(2500);
        assertTrue(login instanceof LoginActivity);

        assertTrue(runner.login("13800000001", "agent123") instanceof MainActivity);
        // Started again, the app logs in with the stored login.
        runner.launch();
        assertTrue(runner.run(2500) instanceof MainActivity);
    }

    /** Left with Back before its two seconds are up, the splash opens no screen after it is gone. */
    @Test
    public void leftEarlyOpensNothingLater() throws Exception {
        AppRunner.grant(STORAGE);
        Activity splash = runner.launch();
        runner.run(500);
        splash.onBackPressed();
        // 2500 ms outlasts the two-second delay; if the check fails, the message names the top
        // screen.
        assertFalse(String.valueOf(runner.top()), runner.run(2500) instanceof LoginActivity);
    }
}
