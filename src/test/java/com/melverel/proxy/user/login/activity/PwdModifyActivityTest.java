package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.melverel.backend.BackendServer;
import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.view.MultiInputSizeEditText;
import com.melverel.proxy.view.XMultiSizeEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdModifyActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void passwordChangedBySmsLogsOutAndOnlyNewPasswordLogsIn() throws Exception {
        AppRunner runner = new AppRunner();
        Activity main = runner.login("13800000001", "agent123");
        ViewPager pager = main.findViewById(R.id.ptr_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        runner.run(300);
        main.findViewById(R.id.ll_setting).performClick();
        runner.run(500).findViewById(R.id.mrl_change_password).performClick();
        Activity modify = runner.run(500);
        assertTrue(modify instanceof PwdModifyActivity);

        XMultiSizeEditText pwd = modify.findViewById(R.id.pwd_input);
        assertEquals(modify.getString(R.string.input_pwd_length), submitNewPassword(runner, modify, pwd, "12345"));
        assertEquals(modify.getString(R.string.password_space_all), submitNewPassword(runner, modify, pwd, "       "));
        submitNewPassword(runner, modify, pwd, "newpass1");
        Activity submit = runner.top();
        assertTrue(submit instanceof UpdatePasswordSubmitActivity);

        submit.findViewById(R.id.get_code_btn).performClick();
        runner.run(1500);
        ((MultiInputSizeEditText) submit.findViewById(R.id.validate_code_input)).setText(BackendState.smsCode("13800000001"));
        submit.findViewById(R.id.confirm_btn).performClick();
        Activity login = runner.run(1500);
        assertEquals(login.getString(R.string.password_update_success_tip), LoginActivityTest.toastText());
        assertTrue(login instanceof LoginActivity);

        assertEquals("Wrong account or password", LoginActivityTest.submit(runner, login, "13800000001", "agent123"));
        LoginActivityTest.submit(runner, login, "13800000001", "newpass1");
        assertTrue(runner.top() instanceof MainActivity);
    }

    private static String submitNewPassword(AppRunner runner, Activity modify, XMultiSizeEditText field, String password)
            throws Exception {
        ShadowToast.reset();
        field.setText(password);
        Thread.sleep(800); // the button takes one click each 800 ms
        modify.findViewById(R.id.btn_ok).performClick();
        runner.run(300);
        return LoginActivityTest.toastText();
    }
}
