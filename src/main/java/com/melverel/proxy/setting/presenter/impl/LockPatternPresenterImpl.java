/*
 * Checks a drawn unlock pattern on the lock screen. restoreState must run first. It reads whether
 * the screen came from login, taking this from the intent on first creation and from the saved
 * bundle afterwards, and it fills in the account name; saveState writes the same flag back.
 * verifyPassword counts wrong attempts up to five, then clears the stored pattern and logs out. A
 * correct pattern clears the application lock flag, closes this screen and opens MainActivity when
 * needed. The forget-password dialog takes the same reset path once the user confirms.
 */
package com.melverel.proxy.setting.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.Holder;
import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.setting.activity.CheckLockPatternActivity;
import com.melverel.proxy.setting.lock.presenter.LockPatternPresenter;
import com.melverel.proxy.setting.lock.view.CheckLockPatternView;
import com.melverel.proxy.user.login.activity.SplashActivity;
import com.melverel.proxy.util.ActivityStack;
import com.melverel.proxy.util.LockPatternPrefs;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.PrettyLog;

public class LockPatternPresenterImpl extends Holder<CheckLockPatternView>
        implements LockPatternPresenter {
    /**
     * Counts wrong attempts for this presenter only; it is not saved in the bundle, so a recreated
     * screen starts again at 0.
     */
    private int failCount = 0;
    /**
     * When true, a correct pattern starts MainActivity even if one is already on the stack.
     */
    private boolean fromLogin = false;
    private CheckLockPatternActivity activity;
    public LockPatternPresenterImpl(CheckLockPatternView value1) {
        super(value1);
        // The activity is taken from the view once, so the view must already be attached to its
        // activity when the presenter is built.
        activity = value.getActivity();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle means first creation, so the flag comes from the launching intent.
        if (savedInstanceState == null) {
            fromLogin = activity.getIntent().getBooleanExtra("login_from",
                    false);
        } else {
            fromLogin = savedInstanceState.getBoolean("login_from");
        }
        // When there is no account, the name view keeps its existing text.
        if (ProxyApplication.getInstance().getAccount()!=null) {
            String displayName = ProxyApplication.getInstance().getAccount().getUserName();
            activity.getAgencyNameView().setText(displayName);
        }
    }

    @Override
    public void verifyPassword(String verifyPwd) {
        String mPwd = verifyPwd;
        if (!value.getLocusPassWordView().checkPassword(mPwd)) {
            PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern" ,"fail lock");
            value.getLocusPassWordView().showError(1000L);
            // Example: after the third wrong try failCount is 3, and the text shows 5 - 3 = 2
            // tries left; on the fifth try the plain error text is shown and the reset runs.
            failCount++;
            value.getStatusTextView().setText(failCount == 5 ?
                    activity.getString(R.string.pwd_error) :
                    activity.getString(R.string.pwd_error_and_try_num, (5 - failCount)));

            if (failCount == 5) {
                resetAndRestart();
            }
        } else {
            PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern" ,"setLockEnabled(false)");
            ProxyApplication.getInstance().setLockEnabled(false);

            PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern" ,"finishActivity(CheckLockPatternActivity.class)");
            ActivityStack.getInstance().finishActivity(CheckLockPatternActivity.class);
            // MainActivity is looked up after this screen is finished; null means no main screen
            // is left to return to.
            Activity object = ActivityStack.getInstance().findActivity(MainActivity.class);
            PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern" ,"object=" + object);
            // A new MainActivity is started only when coming from login or when none exists;
            // otherwise finishing this screen is enough. The splash screen is closed in the same
            // step.
            if (fromLogin || object == null) {
                PrettyLog.debug(">>>>>>>>>>>>>>>>>>>LockPattern" ,"restart");
                Intent intent = new Intent(value.getActivity(), MainActivity.class);
                value.getActivity().startActivity(intent);
                ActivityStack.getInstance().finishActivity(SplashActivity.class);

            }
        }
    }

    @Override
    public void showTooShortError() {
        value.getStatusTextView().setText(R.string.app_lock_too_short);

    }

    @Override
    public void saveState(Bundle outState) {
        // Only the login flag survives recreation; failCount does not.
        outState.putBoolean("login_from", fromLogin);
    }


    @Override
    public void onForgetPassword() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app_lock_forget_pwd_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> {
                            // The pattern is cleared here and again inside resetAndRestart.
                            LockPatternPrefs.setPattern(activity,"");
                            resetAndRestart();

                        })
                .show();

    }

    /**
     * 清除密码，重新登陆
     */
    public void resetAndRestart() {
        // The stored pattern is set to an empty string and then the user is logged out.
        LockPatternPrefs.setPattern(value.getActivity(),"");
        LoginHelper.logout(value.getActivity());
    }
}
