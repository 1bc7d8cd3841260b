/*
 * Sends the logout POST and turns both success and failure into an ApiResult, which it delivers
 * through LogoutCallback.onResult on the handler's thread.
 */
package com.melverel.proxy.setting.request;

import android.content.Context;
import android.os.Handler;

import com.melverel.proxy.R;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.setting.loader.LogoutCallback;
import com.melverel.proxy.setting.model.ApiResult;
import com.melverel.proxy.util.HttpHelper;

import org.json.JSONException;

public class LogoutRequest extends ApiRequest {

    private Handler handler;
    private LogoutCallback callback;

    public LogoutRequest(Context context, LogoutCallback callback) {
        super(context);
        this.handler = new Handler();
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // The success flag comes from the body's state field, so an HTTP success can still yield a
        // failed result.
        try {
            ApiResult result = new ApiResult(response);
            handler.post(() -> callback.onResult(result));
        } catch (JSONException ignore) {
            // A body that cannot be parsed goes to onError with status 0 and a localized parse
            // message.
            onError(0, context.getString(R.string.parse_exception));
        }
    }

    @Override
    public void onError(int statusCode, String message) {
        ApiResult result = new ApiResult(false, message);
        // callback must not be null, because it is called without a check.
        handler.post(() -> callback.onResult(result));
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_logout);
    }

    public void logout(boolean clearAll) {
        if (clearAll) {
            // is_all is added only when clearAll is true, and before the request is sent.
            client.put("is_all", "all");
        }
        super.request(BaseRequest.RequestMethod.Post);
    }
}
