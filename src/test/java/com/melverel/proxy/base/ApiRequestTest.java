package com.melverel.proxy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.setting.activity.SettingActivity;
import com.melverel.proxy.user.login.activity.LoginActivity;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;
import com.melverel.proxy.view.MainNavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Answers that end the session: the server's codes for an expired session and for a stopped account. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private static final String STOPPED = "This sub-account has been stopped";

    @Rule
    public final AppRunner runner = new AppRunner();

    /** Opens Settings from the Me tab of the main window; its login log is the next request. */
    private Activity openSettings(Activity main) throws Exception {
        ((MainNavigationBar) main.findViewById(R.id.navigation)).getTab(1).performClick();
        runner.run(500).findViewById(R.id.ll_setting).performClick();
        return runner.until(SettingActivity.class);
    }

    @Test
    public void expiredSessionLogsOutToTheLoginScreen() throws Exception {
        Activity settings = openSettings(runner.loginToMain("13800000001", "agent123"));
        BackendState.expireSessions("13800000001");
        settings.findViewById(R.id.mrl_login_log).performClick();
        Activity login = runner.until(LoginActivity.class);
        assertTrue(login instanceof LoginActivity);
        assertNull(ProxyApplication.getInstance().getAccount().getCookie());
        assertNull(PrefsLoginInfoStore.from(login).load().account);
    }

    @Test
    public void stoppedAccountShowsTheServersMessageAndLeaves() throws Exception {
        // The login call's answer with the code is not posted: the login screen shows it as a failed login.
        BackendState.setSubAccountStatus("13800000003", 1);
        Activity login = runner.login("13800000003", "saler789");
        assertEquals(STOPPED, AppRunner.toastText());
        assertTrue(login instanceof LoginActivity);

        BackendState.setSubAccountStatus("13800000003", 0);
        runner.submitLogin(login, "13800000003", "saler789");
        Activity settings = openSettings(runner.until(MainActivity.class));
        BackendState.setSubAccountStatus("13800000003", 1);
        settings.findViewById(R.id.mrl_login_log).performClick();
        assertTrue(runner.until(LoginActivity.class) instanceof LoginActivity);
        assertEquals(STOPPED, AppRunner.toastText());
    }
}
