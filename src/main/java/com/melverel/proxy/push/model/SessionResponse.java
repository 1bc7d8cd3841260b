/*
 * Parses a session response into this model and publishes its values. parseResponse reads the
 * state, code and message envelope and passes the data object to parseObject. That copies session
 * id, server and url into the fields and PushParams, sets userId from the current account, and
 * saves server and session id in AppPreferences.
 */
package com.melverel.proxy.push.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.util.AppPreferences;

public class SessionResponse extends BaseModel {
    private String sessionId;
    private String server;
    private String url;

    @Override
    public BaseModel parse(String result) {
        return parseResponse(result);
    }

    public SessionResponse() {
    }


    public SessionResponse(boolean status, int code, String message) {
        super(status, code, message);
    }

    public SessionResponse parseResponse(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // state counts as success only when it is exactly 1; a missing key reads as 0 and so
            // as false.
            this.state = jsonObject.optInt("state") == 1;
            this.code = jsonObject.optInt("code");
            this.message = jsonObject.optString("message");
            jsonObject = jsonObject.optJSONObject("data");
            // With no data object, PushParams and AppPreferences keep their earlier values.
            if (jsonObject != null) {
                parseObject(jsonObject);
            }
        } catch (JSONException e) {
            // Malformed JSON marks the response failed with code 0 and a localized parse-error
            // message.
            state = false;
            this.code = 0;
            this.message = ProxyApplication.getInstance().getString(R.string.parse_exception_message);
        }
        return this;
    }

    @Override
    protected void parseObject(JSONObject data) {
        if (null != data) {
            setSessionId(data.optString("session_id"));
            setServer(data.optString("server"));
            setUrl(data.optString("url"));
            PushParams.sessionId = this.sessionId;
            PushParams.server = this.server;
            PushParams.url = this.url;
            // The user id comes from the application's account, not from the response.
            PushParams.userId = ProxyApplication.getInstance().getAccount().getUserId();
            AppPreferences.getInstance().setServerAddress(PushParams.server);
            AppPreferences.getInstance().setSessionId(PushParams.sessionId);
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
