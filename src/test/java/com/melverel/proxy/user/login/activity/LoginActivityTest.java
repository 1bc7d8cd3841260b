package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverel.backend.BackendServer;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.user.login.storage.DbAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;
import com.melverel.proxy.view.PasswordEditText;
import com.melverel.proxy.view.QuickClearPhoneEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void passwordLoginStoresAccountAndOpensMain() throws Exception {
        Activity main = new AppRunner().login("13800000001", "agent123");
        assertTrue(main instanceof MainActivity);
        assertTrue(ProxyApplication.getInstance().getAccount().getCookie().startsWith("sid="));
        assertEquals("agent123", PrefsLoginInfoStore.from(main).load().password);
        assertNotEquals("agent123", main.getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .getString("login_password", null));
        assertNotNull(DbAccountStore.getInstance().loadAccount("13800000001"));
    }

    @Test
    public void loginChecksShowTheirMessages() throws Exception {
        AppRunner runner = new AppRunner();
        AppRunner.grant("android.permission.WRITE_EXTERNAL_STORAGE");
        runner.launch();
        Activity login = runner.run(2500);
        assertEquals(login.getString(R.string.username_empty_tip), submit(runner, login, "", ""));
        assertEquals(login.getString(R.string.username_error_tip), submit(runner, login, "2380000000", "x"));
        assertEquals(login.getString(R.string.password_empty_tip), submit(runner, login, "13800000001", ""));
        assertEquals("Wrong account or password", submit(runner, login, "13800000001", "wrong"));
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(login.getString(R.string.network_exception_message), submit(runner, login, "13800000001", "agent123"));
    }

    /** Fills the login form, submits it and returns the toast the app shows. */
    public static String submit(AppRunner runner, Activity login, String account, String password) throws Exception {
        ShadowToast.reset();
        ((QuickClearPhoneEditText) login.findViewById(R.id.login_phone)).setText(account);
        ((PasswordEditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        runner.run(3000);
        return toastText();
    }

    /** The text of the latest toast (the app's toasts have their own view). */
    public static String toastText() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : firstText(view);
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
