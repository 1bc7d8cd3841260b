/*
 * Tests a password change by SMS, started from settings. The test pages the main pager to its last
 * tab, opens settings and then the change-password screen. It tries two passwords that fail local
 * checks, then submits a good one to reach the SMS submit screen. A confirmed code logs the user
 * out to login with a success toast, after which the old password is refused and the new one logs
 * in.
 */
package com.melverel.proxy.user.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.melverel.backend.BackendState;
import com.melverel.proxy.AppRunner;
import com.melverel.proxy.R;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.view.MultiInputSizeEditText;
import com.melverel.proxy.view.XMultiSizeEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdModifyActivityTest {

    @Rule
    public final AppRunner runner = new AppRunner();

    @Test
    public void passwordChangedBySmsLogsOutAndOnlyNewPasswordLogsIn() throws Exception {
        Activity main = runner.login("13800000001", "agent123");
        ViewPager pager = main.findViewById(R.id.ptr_viewpager);
        // getCount() - 1 is the last page, where the settings entry sits.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        runner.run(300);
        main.findViewById(R.id.ll_setting).performClick();
        runner.run(500).findViewById(R.id.mrl_change_password).performClick();
        Activity modify = runner.run(500);
        assertTrue(modify instanceof PwdModifyActivity);

        XMultiSizeEditText pwd = modify.findViewById(R.id.pwd_input);
        // Five characters give the length message, while seven spaces, though longer, give the
        // all-spaces message instead.
        assertEquals(modify.getString(R.string.input_pwd_length), submitNewPassword(modify, pwd, "12345"));
        assertEquals(modify.getString(R.string.password_space_all), submitNewPassword(modify, pwd, "       "));
        // The toast is not checked here; success shows as the next screen on top.
        submitNewPassword(modify, pwd, "newpass1");
        Activity submit = runner.top();
        assertTrue(submit instanceof UpdatePasswordSubmitActivity);

        submit.findViewById(R.id.get_code_btn).performClick();
        runner.run(1500);
        // A space typed after the code is not part of it.
        ((MultiInputSizeEditText) submit.findViewById(R.id.validate_code_input)).setText(BackendState.smsCode("13800000001") + " ");
        submit.findViewById(R.id.confirm_btn).performClick();
        Activity login = runner.run(1500);
        assertEquals(login.getString(R.string.password_update_success_tip), AppRunner.toastText());
        assertTrue(login instanceof LoginActivity);

        // The backend now refuses the old password.
        assertEquals("Wrong account or password", runner.submitLogin(login, "13800000001", "agent123"));
        runner.submitLogin(login, "13800000001", "newpass1");
        assertTrue(runner.top() instanceof MainActivity);
    }

    private String submitNewPassword(Activity modify, XMultiSizeEditText field, String password) throws Exception {
        // Clears earlier toasts so toastText returns only the toast from this click, or none.
        ShadowToast.reset();
        field.setText(password);
        // Goes through the runner's throttled click because the same ok button is pressed in three
        // calls in a row.
        runner.clickThrottled(modify.findViewById(R.id.btn_ok));
        return AppRunner.toastText();
    }
}
