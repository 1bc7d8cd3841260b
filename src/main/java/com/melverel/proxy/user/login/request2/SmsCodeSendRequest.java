/*
 * Asks the server to send a login SMS code, with type fixed to login_sms. On success the body is
 * parsed into an SmsResult; on failure one is built with success false and the error as its
 * message. In both cases the account name is set and the result is posted.
 */
package com.melverel.proxy.user.login.request2;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.event.SmsResult;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.HttpHelper;

public class SmsCodeSendRequest extends BaseLoginRequest {
    private Account account;

    public SmsCodeSendRequest(Context context, Account account) {
        super(context);
        this.account = account;
        this.client = new RequestParams();
        // The account is not sent as a parameter; it is only attached to the posted result.
        client.put("type", "login_sms");
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        ProxyApplication.getInstance().setMode(0);
        LoginNavigator.log("登录发送短信验证码success " + statusCode + " " + content);
        SmsResult result = SmsResult.parseSms(content, account);

        this.applyAccountName(result);
        result.postEvent();
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_send_sms);
    }

    @Override
    public void onError(int statusCode, String error) {
        LoginNavigator.log("登录发送短信验证码fail " + statusCode + " " + error);
        SmsResult result = new SmsResult();
        result.success = false;
        result.message = error;
        result.account = account;
        this.applyAccountName(result);
        result.postEvent();
    }
}
