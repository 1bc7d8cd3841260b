/*
 * Holds the state, code and message shared by JSON replies. Subclasses fill them through
 * parseFrom, and callers read isSuccess and getErrorMessage.
 */
package com.melverel.proxy.user.login.model;

import android.text.TextUtils;

import com.melverel.proxy.application.ProxyApplication;

import org.json.JSONObject;

public abstract class BaseResponse {

    public boolean success;
    public int code;
    public String message;

    /**
     * Until parseFrom runs, the response reads as a failure with code 0 and no message.
     */
    public BaseResponse() {
        this.success = false;
        this.code = 0;
        this.message = null;
    }

    /**
     * A null object leaves the defaults in place; missing keys give false, 0 and an empty string.
     */
    protected void parseFrom(JSONObject response) {
        if (response != null) {
            success = response.optBoolean("state");
            code = response.optInt("code");
            message = response.optString("message");
        }
    }

    /**
     * Falls back to the string resource defaultInt when the message is null or empty.
     */
    public String getErrorMessage(int defaultInt) {
        String message = this.message;
        return TextUtils.isEmpty(message) ? ProxyApplication.getInstance().getString(defaultInt) : message;
    }

    public boolean isSuccess() {
        return success;
    }
}
