/*
 * Requests an SMS code with type "pass_reset" and turns either outcome into a LoginResponse for
 * the callback.
 */
package com.melverel.proxy.user.login.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.user.login.model.LoginResponse;
import com.melverel.proxy.util.HttpHelper;

public class SendSmsRequest extends CallbackRequest<LoginResponse> {

    public SendSmsRequest(Context ctx) {
        super(ctx);

        // client is the inherited params object sent with the request.
        client = new RequestParams();
        client.put("type", "pass_reset");
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        LoginResponse response = LoginResponse.parse(content);

        // Without a callback, the parsed response is dropped.
        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public void onError(int statusCode, String error) {
        // The error path builds an otherwise empty response carrying only the error text, so the
        // callback gets the same type on both paths.
        LoginResponse response = new LoginResponse();
        response.message = error;

        if (callback != null) {
            callback.onResult(response);
        }
    }

    @Override
    public String getUrl() { return HttpHelper.buildApiUrl(R.string.url_send_sms); }

}
