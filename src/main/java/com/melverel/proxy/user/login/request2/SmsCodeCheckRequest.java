/*
 * Verifies an SMS login code for an account. The code is the only request parameter. Caching is
 * off because the hooks return false and null, so request always reaches the network through
 * retryIfNetworkAvailable. Both callbacks post a LoginResult that carries the account and the
 * stored account name.
 */
package com.melverel.proxy.user.login.request2;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.event.LoginResult;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.HttpHelper;

public class SmsCodeCheckRequest extends CachedLoginRequest {
    private Account account;

    public SmsCodeCheckRequest(Context context, String code, Account account) {
        super(context);
        this.account = account;
        this.client = new RequestParams();
        client.put("code", code);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        ProxyApplication.getInstance().setMode(0);
        LoginNavigator.log("登录检查验证码success " + statusCode + " " + content);
        LoginResult result = LoginResult.parseLogin(content, account);
        this.applyAccountName(result);
        // Only a successful check clears the SMS flag, and the two save calls below store nothing
        // unless that flag is false.
        if (result.success) {
            account.setLoginSms(false);
        }
        saveAccountToCache(account);
        postAccountEvent(account);

        result.postEvent();
    }

    @Override
    protected boolean onSessionExpired() {
        return false;
    }

    @Override
    protected String getCacheUserId() {
        return null;
    }

    @Override
    protected void onLoginResult(Account account, String error) {

    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_login_check_sms);
    }

    @Override
    public void onError(int statusCode, String error) {
        LoginNavigator.log("登录检查验证码fail " + statusCode + " " + error);
        // On failure the result is built by hand, with success false and the server error as its
        // message.
        LoginResult result = new LoginResult();
        result.account = account;
        result.success = false;
        result.message = error;
        this.applyAccountName(result);
        result.postEvent();
    }
}
