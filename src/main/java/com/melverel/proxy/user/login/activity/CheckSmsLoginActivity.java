/*
 * SMS-code login screen built on the base code-entry screen. It takes the current account from the
 * application, shows its mobile number, and sends send-code and verify-code requests through a
 * LoginPresenter. The presenter answers through the LoginViewHost callbacks, keyed by opType. A
 * verify success navigates to the main screen after a delay, and a send success starts the resend
 * timer. Both the presenter and EventBus are registered in onCreate and unregistered in onDestroy.
 * A SignalEvent closes the screen.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.event.LoginResult;
import com.melverel.proxy.user.login.event.SignalEvent;
import com.melverel.proxy.user.login.event.SmsResult;
import com.melverel.proxy.user.login.mvp.presenter.LoginPresenter;
import com.melverel.proxy.user.login.mvp.contract.LoginViewHost;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.StringUtils;
import com.melverel.proxy.util.helper.ToastUtils;

import de.greenrobot.event.EventBus;

public class CheckSmsLoginActivity extends BaseValidateCodeActivity implements
        LoginViewHost {

    private Account account;
    private Handler handler;

    private LoginPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_check_sms);

        // Registration lets EventBus deliver SignalEvent to onEventMainThread. onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        account = ProxyApplication.getInstance().getAccount();

        // The mobile is shown only for an account with a non-blank number. Otherwise the label
        // keeps its layout text.
        if (account != null && !StringUtils.isBlank(account.getMobile())) {
            mMobileTv.setText(AccountValidator.formatMobile(account.getMobile()));
        }

        presenter = new LoginPresenter(this);
        presenter.register();

        handler = new Handler();
    }

    @Override
    protected void requestCode() {
        // Sends the account read in onCreate, which may be null.
        presenter.sendSms(account);
    }

    @Override
    protected void submitCode(String code) {
        // Checks the code before sending it. Empty text gives the empty tip, and a trimmed length
        // other than 4 gives the error tip. For example, " 1234 " passes and is sent as "1234",
        // while "123" is rejected.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResource(this, R.string.login_check_sms_input_empty_tip);
        } else if (code.trim().length() != 4) {
            ToastUtils.showResource(this, R.string.please_enter_true_password);
        } else {
            presenter.verifySms(code.trim(), account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unregister();
        EventBus.getDefault().unregister(CheckSmsLoginActivity.this);
        if (handler != null) {
            // Drops any pending delayed navigation from loginDelayed, so it cannot start after the
            // screen is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void launch(Context ctx, boolean finishSelf) {
        Intent intent = new Intent(ctx, CheckSmsLoginActivity.class);
        putFinishFlag(intent, finishSelf);
        ctx.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress(int opType, String tip) {
        // opType and tip are ignored; every operation shows the same overlay.
        showLoadingLayout();
    }

    @Override
    public void updateStatus(int opType) {
        hideLoadingLayout();
    }

    // opType 2: login with sms code, 3: send sms code
    @Override
    public void onSuccess(int opType, Object result) {
        // Any other opType is ignored. The result is cast without a check, so a result of the
        // wrong type throws ClassCastException.
        switch (opType) {
            case 2:
                LoginResult loginResult = (LoginResult) result;
                proceedLogin(loginResult.account);
                break;
            case 3:
                SmsResult smsResult = (SmsResult) result;
                ToastUtils.showResource(this, R.string.login_send_sms_success);
                startTimer();
                break;
        }
    }

    @Override
    public void onFailure(int opType, Object result) {
        switch (opType) {
            case 2:
                LoginResult loginResult = (LoginResult) result;
                showVerifyFailure(loginResult);
                break;
            case 3:
                SmsResult smsResult = (SmsResult) result;
                // Falls back to the generic send-failure text when the result carries no message.
                ToastUtils.showText(this, smsResult.messageOrDefault(getString(R.string.login_send_sms_fail)));
                break;
        }
    }

    private void proceedLogin(Account account) {
        loginDelayed(account);

    }

    private void loginDelayed(Account account) {
        // handler is only null before onCreate assigns it. Then navigation happens at once;
        // otherwise it is posted 1000 ms later.
        if (handler == null) {
            LoginNavigator.navigateToMain(this, account);
        } else {
            handler.postDelayed(() -> {
                LoginNavigator.navigateToMain(CheckSmsLoginActivity.this, account);
            }, 1000);
        }
    }

    private void showVerifyFailure(LoginResult result) {
        String msg = result.messageOrDefault(getString(R.string.login_check_sms_fail));
        ToastUtils.showText(this, msg);
    }


    /**
     * The EventBus naming convention delivers this on the main thread. Any non-null SignalEvent
     * finishes the screen.
     */
    public void onEventMainThread(SignalEvent signal) {
        if (signal != null) {
            finish();
        }
    }
}
