/*
 * Tests password login. A good login leaves a session cookie in the application and saves the
 * account in the database store. It also saves the password so that the prefs store reads it back,
 * though it is not kept as plain text under its raw key. The second test submits the login form
 * through each of its checks in turn, reading the toast each submit returns, and ends with no
 * active network.
 */
package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.user.login.storage.DbAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void passwordLoginStoresAccountAndOpensMain() throws Exception {
        Activity main = runner.login("13800000001", "agent123");
        assertTrue(main instanceof MainActivity);
        assertTrue(ProxyApplication.getInstance().getAccount().getCookie().startsWith("sid="));
        assertEquals("agent123", PrefsLoginInfoStore.from(main).load().password);
        // The raw prefs value differs from the password while the store's load returns it, so the
        // store encodes what it writes.
        assertNotEquals("agent123", main.getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .getString("login_password", null));
        assertNotNull(DbAccountStore.getInstance().loadAccount("13800000001"));
    }

    @Test
    public void loginChecksShowTheirMessages() throws Exception {
        // With storage already granted, launch skips the permission rationale that
        // SplashActivityTest shows and reaches the login form.
        AppRunner.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        runner.launch();
        Activity login = runner.run(2500);
        assertEquals(login.getString(R.string.username_empty_tip), runner.submitLogin(login, "", ""));
        // Ten digits starting with 2 fail the number check before the password is looked at.
        assertEquals(login.getString(R.string.username_error_tip), runner.submitLogin(login, "2380000000", "x"));
        assertEquals(login.getString(R.string.password_empty_tip), runner.submitLogin(login, "13800000001", ""));
        // Only this case reaches the backend's refusal; the earlier ones stop at local checks with
        // string resources.
        assertEquals("Wrong account or password", runner.submitLogin(login, "13800000001", "wrong"));
        // With no active network, even the right password ends in the network message.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(login.getString(R.string.network_exception_message), runner.submitLogin(login, "13800000001", "agent123"));
    }
}
