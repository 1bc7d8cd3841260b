/*
 * Holds a success flag, a message and a code, either set directly or parsed from a JSON response
 * body.
 */
package com.melverel.proxy.setting.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
    private boolean success;
    private String message;
    private int code;

    public ApiResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public ApiResult(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // Missing keys fall back to the opt defaults of state false, code 0 and an empty message;
        // malformed JSON throws JSONException.
        success = jsonObject.optBoolean("state");
        code = jsonObject.optInt("code");
        message = jsonObject.optString("message");
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
