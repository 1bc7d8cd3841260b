/*
 * Final step of a password reset that confirms it with an SMS code. The mobile number and new
 * password arrive as extras from start. requestCode asks the AccountPresenter to send a code, and
 * onLoginSuccess starts the countdown. submitCode checks the entered code and sends it with the
 * password through loginWithSms. The resending flag, set while the SMS progress is showing, blocks
 * repeat submissions. On onSmsSuccess the user is logged out.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.user.login.model.LoginResponse;
import com.melverel.proxy.user.login.model.SmsLoginResponse;
import com.melverel.proxy.user.login.mvp.presenter.AccountPresenter;
import com.melverel.proxy.user.login.mvp.presenter.AccountPresenterImpl;
import com.melverel.proxy.user.login.mvp.contract.AccountLoginView;
import com.melverel.proxy.user.login.mvp.contract.SmsLoginView;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.helper.ToastUtils;

/**
 * 确认重置密码
 */

public class UpdatePasswordSubmitActivity extends BaseValidateCodeActivity implements
        AccountLoginView, SmsLoginView {
    private AccountPresenter presenter;
    private String mobile;
    private String password;
    private boolean resending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobile = getIntent().getStringExtra("account_mobile");
        password = getIntent().getStringExtra("account_password");

        showMobile(mobile);

        // The presenter is built with this screen as its view, so results come back through the
        // callbacks below.
        presenter = new AccountPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, so base cleanup happens before the presenter is released.
        presenter.release();
    }

    @Override
    protected void requestCode() {
        detachPresenter();
    }

    @Override
    protected void submitCode(String code) {
        // Ignores taps while an SMS request is in flight, between showSmsProgress and
        // hideSmsProgress.
        if (resending) return;

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showResource(this, R.string.password_find_vcode_empty_tip);
        } else {
            // The length check uses the trimmed code, so " 1234 " passes with 4 characters, and
            // the trimmed code is what gets sent.
            if (code.trim().length() != 4) {
                ToastUtils.showResource(this, R.string.please_enter_true_password);
            } else {
                presenter.loginWithSms(code.trim(), password);
            }
        }
    }


    @Override
    public void showBackConfirmDialog() {
        showLoadingDialog(null, false, false);
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    private void detachPresenter() {
        // Sending the code goes through loginFromCache, whose answer arrives in onLoginSuccess or
        // onLoginFailure.
        presenter.loginFromCache();
    }

    @Override
    public void onLoginSuccess(LoginResponse data) {
        ToastUtils.showResource(this, R.string.get_validate_code_success);
        // The countdown starts only after the server confirms the code was sent.
        startTimer();
    }

    @Override
    public void onLoginFailure(LoginResponse data) {
        ToastUtils.showText(this, data.getErrorMessage(R.string.get_validate_code_fail));
        this.hideLoadingDialog();
    }

    @Override
    public void showSmsProgress() {
        // Set before the dialog shows, so a second submitCode call returns early until
        // hideSmsProgress clears it.
        resending = true;
        showLoadingDialog(null, false, false);
    }

    @Override
    public void hideSmsProgress() {
        resending = false;
        hideLoadingDialog();
    }

    @Override
    public void onSmsSuccess(SmsLoginResponse data) {
        ToastUtils.showResource(this, R.string.password_update_success_tip);
        // 通知用户注销
        LoginHelper.logout(UpdatePasswordSubmitActivity.this);
        hideLoadingDialog();
    }

    @Override
    public void onSmsFailure(SmsLoginResponse data) {
        ToastUtils.showText(this, data.getErrorMessage(R.string.password_update_fail_tip));
    }

    @Override
    public Context getContext2() {
        return this;
    }

    /**
     * Sets the extras that onCreate reads back; both values can be null, and then they are passed
     * on as null.
     */
    public static void start(Context context, String mobile, String password) {
        Intent intent = new Intent(context, UpdatePasswordSubmitActivity.class);
        intent.putExtra("account_mobile", mobile);
        intent.putExtra("account_password", password);
        context.startActivity(intent);
    }
}
