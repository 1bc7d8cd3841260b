/*
 * Username and password login. The constructor turns LoginParams, or a default instance when null,
 * into the request client, and cache use follows its remember flag and account. A cached account
 * and a parsed response both end in onLoginResult, which wraps the account in an AccountResult,
 * sets the account name and posts it. On a response, parseAccount also stores the account in the
 * database, the latest-account preferences and the saved login info.
 */
package com.melverel.proxy.user.login.request2;

import android.content.Context;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.LoginParams;
import com.melverel.proxy.user.login.storage.PrefsLoginInfoStore;
import com.melverel.proxy.user.login.event.AccountResult;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.HttpHelper;

/**
 * 帐号密码 登录 请求
 */
public class PasswordLoginRequest extends CachedLoginRequest {
    private LoginParams loginModel;
    public PasswordLoginRequest(Context context, LoginParams loginParams) {
        super(context);

        // Substituting an empty LoginParams keeps loginModel non-null, so onSessionExpired and
        // getCacheUserId can read its fields without null checks.
        loginModel = loginParams == null ? new LoginParams() : loginParams;
        this.client = loginModel.toRequestParams();
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        ProxyApplication.getInstance().setMode(0);
        LoginNavigator.log("登录" + "success," + "code:" + statusCode +", " + content);
        Account account = parseAccount(content);
        onLoginResult(account, null);
    }

    @Override
    public void onError(int statusCode, String error) {
        LoginNavigator.log("普通登录" + "fail, " + "code:" + statusCode +", " + error);
        onLoginResult(null, error);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_normal_login);
    }

    @Override
    protected void retryIfNetworkAvailable(BaseRequest.RequestMethod method) {
        // Invalid params never reach the network; a result carrying the account/password error
        // string is posted instead.
        if (loginModel == null || !loginModel.isValid()) {
            onLoginResult(null, context.getString(R.string.login_account_password_error));
        } else {
            super.retryIfNetworkAvailable(method);
        }
    }

    @Override
    protected boolean onSessionExpired() {
        return loginModel.remember;
    }

    @Override
    protected String getCacheUserId() {
        return loginModel.account;
    }

    @Override
    protected void onLoginResult(Account account, String error) {
        AccountResult accountApiResult = AccountResult.fromAccount(account);
        this.applyAccountName(accountApiResult);
        // A message already set by fromAccount is kept; error fills it only when it is empty. On
        // success error is null, so an empty message becomes null.
        if(TextUtils.isEmpty(accountApiResult.message)) {
            accountApiResult.message = error;
        }

        accountApiResult.postEvent();
    }

    /**
     * 登录成功后保存登录信息
     */
    private void postLoginEvent(Account event) {
        if(event != null && event.isState()) {
            PrefsLoginInfoStore accountStore = PrefsLoginInfoStore.from(context);
            accountStore.save(loginModel);
        }
    }

    public Account parseAccount(String content) {
        Account account = Account.fromJson(content);
        // The user id comes from the account that was entered, not from the response, and it then
        // keys the database record written by saveAccountToCache.
        account.setUserId(loginModel.account);
        account.setAutoLogin(false);

        saveAccountToCache(account);
        postAccountEvent(account);
        postLoginEvent(account);
        return account;
    }
}
