/*
 * Lets the user set a new password using a reset code passed in the "code" extra. The input is
 * checked locally and then sent through the inherited AccountPresenter. Its result comes back to
 * UpdatePwdPresenter.onSmsResult, which on success asks the SwitchPresenter to enable the lock.
 * That answer comes back to setPermissionHandler, which logs the user out on success. The loading
 * view is shown by showLoading and hidden when either result arrives.
 */
package com.melverel.proxy.user.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melverel.proxy.R;
import com.melverel.proxy.setting.lock.presenter.SwitchPresenter;
import com.melverel.proxy.setting.presenter.impl.SwitchPresenterImpl;
import com.melverel.proxy.setting.lock.view.ActivityView;
import com.melverel.proxy.setting.model.ApiResult;
import com.melverel.proxy.user.login.model.SmsLoginResponse;
import com.melverel.proxy.user.login.mvp.contract.LoginBasePresenter;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.helper.ToastUtils;
import com.melverel.proxy.view.MultiInputSizeEditText;

public class PwdUpdateActivity extends PresenterActivity implements ActivityView {
    @BindView(R.id.new_pwd)
    MultiInputSizeEditText mNewPwdEt;
    @BindView(R.id.confirm_pwd)
    MultiInputSizeEditText mConfirmPwdEt;
    @BindView(R.id.loading_view)
    View mLoading;
    private String code;
    /**
     * Public so the nested UpdatePwdPresenter can reach it through its weak reference.
     */
    public SwitchPresenter presenter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取重置密码的code
        code = getIntent().getStringExtra("code");

        presenter2 = new SwitchPresenterImpl(this);
        // The loading view starts hidden, and only showLoading makes it visible.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_of_update_password;
    }

    @Override
    protected LoginBasePresenter createPresenter() {
        return new UpdatePwdPresenter(this);
    }

    @OnClick(R.id.btn_ok)
    public void onConfirmClick() {
        submitPassword();
    }

    private void submitPassword() {
        String newPwd = mNewPwdEt.getText().toString();
        String confirmPwd = mConfirmPwdEt.getText().toString();
        // Both fields need at least 4 characters before they are compared. For example, "abcd"
        // with an empty confirmation fails here and falls through to the confirmation-empty tip,
        // while "abc" with "abcd" reaches the length tip.
        if (newPwd.length() >= 4 && confirmPwd.length() >= 4) {
            if (!newPwd.equals(confirmPwd)) {
                ToastUtils.showResource(this, R.string.new_confirm_password_diffrent_tip);
            } else {
                // Sends the reset code and new password; the result arrives in
                // UpdatePwdPresenter.onSmsResult.
                presenter.loginWithPassword(code, newPwd);
            }
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showResource(this, R.string.new_password_empty_tip);
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showResource(this, R.string.confirm_password_empty_tip);
        } else {
            ToastUtils.showResource(this, R.string.hint_sub_password_length);
        }
    }

    protected static class UpdatePwdPresenter extends WeakPresenter<PwdUpdateActivity> {

        public UpdatePwdPresenter(PwdUpdateActivity view) {
            super(view);
        }

        @Override
        public boolean onSmsResult(boolean success, SmsLoginResponse response) {
            // When the screen is gone, the result is dropped and false is returned without calling
            // the parent handler.
            if (!isDetached()) {
                if (success) {
                    ToastUtils.showResource(getContext(), R.string.password_update_success);
                    // Enabling the lock leads to setPermissionHandler, which hides the loading
                    // view again and logs out on success.
                    viewRef.get().presenter2.setLockEnabled(true);
                } else {
                    ToastUtils.showText(getContext(), response.getErrorMessage(R.string.password_update_fail));
                }
                viewRef.get().mLoading.setVisibility(View.GONE);
                return super.onSmsResult(success, response);
            }
            return false;
        }

        @Override
        public void showLoading() {
            if (!isDetached()) {
                viewRef.get().mLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean isAlive() {
            // Reports not alive once the activity is detached, finishing or collected, whatever
            // the parent would say.
            return isDetached() ? false : super.isAlive();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {

    }

    @Override
    public void setPermissionHandler(ApiResult data) {
        mLoading.setVisibility(View.GONE);
        // Only a successful answer logs out; a failure shows the server message and leaves the
        // user on this screen.
        if (data.isSuccess()) {
            // 已经重置密码, 需要用户注销
            LoginHelper.logout(PwdUpdateActivity.this);
        } else {
            ToastUtils.showText(this, data.getMessage());
        }
    }
}
