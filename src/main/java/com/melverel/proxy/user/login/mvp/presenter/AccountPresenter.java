/*
 * Contract for a presenter that binds to a LoginBasePresenter callback and starts password, SMS
 * and cached login requests.
 */
package com.melverel.proxy.user.login.mvp.presenter;

import com.melverel.proxy.user.login.mvp.contract.LoginBasePresenter;

public interface AccountPresenter {
    void release();

    void attachView(LoginBasePresenter callback);

    void loginWithPassword(String account, String password);

    void loginFromCache();

    void detachView(LoginBasePresenter callback);

    void loginWithSms(String account, String code);
}
