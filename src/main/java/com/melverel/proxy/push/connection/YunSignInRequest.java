/*
 * Registers a session id with the cloud push service. Parsed success and built failure results are
 * both SessionResponse models, and each posts a ConnectionStateEvent with its state and message
 * before it is returned. getUrl takes no string resource; it picks a test or production host from
 * AppPreferences and appends a fixed path.
 */
package com.melverel.proxy.push.connection;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.push.BasePushRequest;
import com.melverel.proxy.push.event.ConnectionStateEvent;
import com.melverel.proxy.push.model.SessionResponse;
import com.melverel.proxy.util.AppPreferences;

/**
 * 云推送注册sessionid
 */
public class YunSignInRequest extends BasePushRequest {

    @Override
    protected Object parseFailure(int code, String responseString) {
        return this.buildErrorModel(code, responseString);
    }

    @Override
    protected Object parseSuccess(int code, String responseString) {
        return this.parseModel(code, responseString);
    }

    public YunSignInRequest(RequestParams params, Context context) {
        super(params, context);
    }

    protected SessionResponse parseModel(int code, String responseString) {
        SessionResponse model = new SessionResponse();
        // parseResponse fills this model in place, and its return value is not used.
        model.parseResponse(responseString);
        ConnectionStateEvent.post(model.getState(), model.getMessage());
        return model;
    }

    protected SessionResponse buildErrorModel(int code, String errorMessage) {
        SessionResponse sessionResponse = new SessionResponse(false, code, errorMessage);
        ConnectionStateEvent.post(sessionResponse.getState(), sessionResponse.getMessage());
        return sessionResponse;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // The host alone depends on the environment flag; the path with the version segment 3.0.2
        // is the same for both.
        if (AppPreferences.getInstance().isTestEnvironment()) {
            sb.append("http://push.test.example/");
        }else{
            sb.append("https://push.example/");
        }
        return sb.toString() + "msg/api/1.0/android/3.0.2/1/im/yun_signin";
    }

}
