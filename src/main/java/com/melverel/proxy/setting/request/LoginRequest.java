/*
 * Handles the response of the login log API for the GET that LoginLogLoader sends. On success it
 * parses the JSON into a wrapper LoginLog holding state, code, message, the entry list and the
 * count, then posts onLoaded to the handler's thread. A false state, a parse error or an HTTP
 * error goes through notifyError to onError.
 */
package com.melverel.proxy.setting.request;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.setting.loader.LoginLogCallback;
import com.melverel.proxy.setting.model.LoginLog;
import com.melverel.proxy.util.HttpHelper;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ApiRequest {
    private Handler handler;
    private LoginLogCallback callback;

    public LoginRequest(RequestParams params, Context context, LoginLogCallback callback) {
        super(params, context);
        // The Handler binds to the Looper of the thread that builds it, so the request must be
        // built on a Looper thread, and callbacks run on that thread.
        this.handler = new Handler();
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // A null or cancelled callback makes the response drop without being parsed.
        if (callback != null && !callback.isCancelled()) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                LoginLog log = new LoginLog();
                boolean state = jsonObject.optBoolean("state");
                log.setState(state);
                log.setCode(jsonObject.optInt("code"));
                log.setMessage(jsonObject.optString("message"));
                if (state) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Without data, onLoaded still fires, with null children and a count of 0.
                    if (data != null) {
                        JSONArray array = data.optJSONArray("list");
                        log.setChildren(LoginLog.parseList(context, array));
                        log.setCount(data.optInt("count"));
                    }
                    handler.post(() -> callback.onLoaded(log));
                } else {
                    // A false state becomes a JSONException that carries the server's message.
                    notifyError(new JSONException(jsonObject.optString("message")));
                }
            } catch (Exception e) {
                notifyError(e);
            }
        }
    }

    private void notifyError(Exception e) {
        // Cancellation is checked when the task is posted, not when it runs.
        if (callback != null && !callback.isCancelled()) {
            handler.post(() -> callback.onError(e));
        }
    }

    @Override
    public void onError(int statusCode, String message) {
        Exception e = new Exception(message);
        // Status 0 yields an IOException and any other status a plain Exception, both carrying the
        // message.
        if (statusCode == 0) {
            e = new IOException(message);
        }
        notifyError(e);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_proxy_login_log);
    }
}
