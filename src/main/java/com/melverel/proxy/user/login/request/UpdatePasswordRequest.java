/*
 * Sends the code, the new password and its confirmation to the update-password endpoint. Each
 * outcome is logged with its status and body, then delivered to the callback as an
 * SmsLoginResponse.
 */
package com.melverel.proxy.user.login.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.user.login.model.SmsLoginResponse;
import com.melverel.proxy.user.login.util.LoginNavigator;
import com.melverel.proxy.util.HttpHelper;

public class UpdatePasswordRequest extends CallbackRequest<SmsLoginResponse> {

    public UpdatePasswordRequest(Context ctx, String token, String pwd, String repeatppwd) {
        super(ctx);

        client = new RequestParams();
        // The constructor's token argument is sent under the "code" key.
        client.put("code", token);
        client.put("new_pwd", pwd);
        client.put("confirm_pwd", repeatppwd);

    }

    @Override
    public void onSuccess(int statusCode, String content) {
        // The log line includes the status code and the raw response body.
        LoginNavigator.log("修改密码success " + statusCode + " " + content);

        SmsLoginResponse response = SmsLoginResponse.parse(content);

        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public void onError(int statusCode, String error) {
        LoginNavigator.log("修改密码fail " + statusCode + " " + error);

        // As on success, the callback gets an SmsLoginResponse, here holding only the error text
        // as its message.
        SmsLoginResponse response = new SmsLoginResponse();
        response.message = error;

        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public String getUrl() { return HttpHelper.buildApiUrl(R.string.url_update_pwd); }

}
