package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.tedPermission.TedPermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void launchAsksForStorageThenOpensLoginOrLogsInWithStoredLogin() throws Exception {
        AppRunner runner = new AppRunner();
        runner.launch();
        Activity rationale = runner.run(500);
        assertTrue(rationale instanceof TedPermissionActivity);
        // The user confirms the rationale, then grants the system's request.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.run(100);
        String[] asked = shadowOf(rationale).getLastRequestedPermission().requestedPermissions;
        assertEquals(STORAGE, asked[0]);
        AppRunner.grant(STORAGE);
        rationale.onRequestPermissionsResult(10, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Activity login = runner.run(2500);
        assertTrue(login instanceof LoginActivity);

        assertTrue(new AppRunner().login("13800000001", "agent123") instanceof MainActivity);
        // Started again, the app logs in with the stored login.
        AppRunner again = new AppRunner();
        again.launch();
        assertTrue(again.run(2500) instanceof MainActivity);
    }
}
