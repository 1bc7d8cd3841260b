/*
 * Holds the status fields shared by responses. Two static helpers fill them from a JSON object and
 * differ only in how they read state. parseStateInt maps the number 1 to true and any other
 * number, or a missing key, to false. parseStateBool uses optBoolean, which accepts a boolean or
 * the strings "true" and "false".
 */
package com.melverel.proxy.ticket.model;

import org.json.JSONObject;

public class ResponseModel {
    public boolean state;
    public int code;
    public String message;

    public static void parseStateInt(ResponseModel model, JSONObject json) {
        model.state = json.optInt("state") == 1;
        model.code = json.optInt("code");
        model.message = json.optString("message");
    }

    public static void parseStateBool(ResponseModel model, JSONObject json) {
        model.state = json.optBoolean("state");
        model.code = json.optInt("code");
        model.message = json.optString("message");
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
