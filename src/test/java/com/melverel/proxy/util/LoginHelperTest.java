/*
 * Tests logout from the main screen. It closes main and opens login, clears the application's
 * session cookie, and removes the account from the database store. It also removes the saved
 * password from the login_info prefs, yet fills the login phone field with the masked account.
 */
package com.melverel.proxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.user.login.storage.DbAccountStore;
import com.melverel.proxy.view.QuickClearPhoneEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void logoutClearsTheSessionAndOffersTheAccountOnTheLoginScreen() throws Exception {
        Activity main = runner.login("13800000001", "agent123");
        LoginHelper.logout(main);
        Activity login = runner.run(1000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertNull(ProxyApplication.getInstance().getAccount().getCookie());
        assertNull(DbAccountStore.getInstance().loadAccount("13800000001"));
        assertFalse(login.getSharedPreferences("login_info", Context.MODE_PRIVATE).contains("login_password"));
        // Spaces are stripped first because the phone field may group its text; what is left
        // matches maskAccount's form for this number.
        assertEquals("138*****001",
                ((QuickClearPhoneEditText) login.findViewById(R.id.login_phone)).getText().toString().replace(" ", ""));
    }
}
