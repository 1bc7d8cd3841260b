/*
 * Collects a new password for the signed-in account and passes it, together with the account's
 * masked mobile number, to UpdatePasswordSubmitActivity. onCreate closes the screen with a toast
 * when the account has no mobile. Otherwise it wires the OK button so that at most one click per
 * 800 ms, and only with network, reaches onSubmitClick. The password must pass
 * AppUtils.checkPasswordLength and must not be all whitespace.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.AppUtils;
import com.melverel.proxy.util.NetworkUtil;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.XMultiSizeEditText;

import java.util.concurrent.TimeUnit;

public class PwdModifyActivity extends BaseActivity{
    /**
     * Read from the input on each submit and forwarded unchanged, spaces included.
     */
    private String mPassword;
    /**
     * Masked form of the account's mobile rather than the raw number; this is what
     * UpdatePasswordSubmitActivity receives.
     */
    private String mPhone;
    @BindView(R.id.pwd_input)
    XMultiSizeEditText mPwdInput;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_modify_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_of_modify_pwd));
        //check
        String mobile = ProxyApplication.getInstance().getAccount().getMobile();
        if(TextUtils.isEmpty(mobile)){
            ToastUtils.showResource(getApplicationContext(), R.string.acount_bind_phone);
            finish();
            return;
        }
        mPhone = AccountValidator.maskAccount(mobile);
        // throttleFirst passes the first click and ignores any others within the next 800 ms, so a
        // double tap starts at most one submit.
        com.jakewharton.rxbinding.view.RxView.clicks(findViewById(R.id.btn_ok)).throttleFirst(800L, TimeUnit.MILLISECONDS).subscribe(empty->{
            if(NetworkUtil.checkNetwork(PwdModifyActivity.this))
                onSubmitClick();
        });
    }

    public void onSubmitClick() {
        mPassword = mPwdInput.getText().toString();
        // A true result ends the submit here.
        if (AppUtils.checkPasswordLength(this, mPassword)) {
            return;
        }
        // trim is used only for this check, so a password like " a " is forwarded with its spaces.
        if (TextUtils.isEmpty(mPassword.trim())) {
            ToastUtils.showResource(this, R.string.password_space_all);
            return;
        }
        navigateToUpdate();
    }

    private void navigateToUpdate() {
        UpdatePasswordSubmitActivity.start(PwdModifyActivity.this, mPhone, mPassword);
    }


    public static void start(Context context){
        Intent intent = new Intent(context, PwdModifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
