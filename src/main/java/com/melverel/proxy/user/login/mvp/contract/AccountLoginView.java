/*
 * Callbacks a password-login screen provides: a back confirmation, hiding progress, and the
 * success or failure result carrying the parsed LoginResponse.
 */
package com.melverel.proxy.user.login.mvp.contract;

import com.melverel.proxy.user.login.model.LoginResponse;

/**
 * description 账号登陆相关协议
 *
 */
public interface AccountLoginView extends LoginBaseView {

    void showBackConfirmDialog();

    void hideProgress();

    void onLoginSuccess(LoginResponse response);

    void onLoginFailure(LoginResponse response);
}
