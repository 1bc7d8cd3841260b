/*
 * Base for server-result events. It holds the common success flag, status code and message, fills
 * them from a response JSON, and posts itself on the default EventBus.
 */
package com.melverel.proxy.user.login.event;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 与服务器返回结果的通用字段和方法
 */
public abstract class ApiResult {

    /**
     * 是否登录/注册等操作成功
     */
    public boolean success;

    /**
     * LoginPresenter checks this value against its view through EventBusUtils.isSameTag and
     * ignores results that do not match.
     */
    public String accountName;

    public int statusCode;

    /**
     * 提示信息
     */
    public String message;

    /**
     * 从json中提取通用字段
     */
    protected void parseResponse(JSONObject responseJson) {
        if (responseJson != null) {
            // Missing keys fall back to the opt defaults of false, 0 and an empty string. A null
            // object leaves every field untouched.
            success = responseJson.optBoolean("state");
            statusCode = responseJson.optInt("code");
            message = responseJson.optString("message");
        }
    }

    /**
     * 广播消息
     */
    public void postEvent() {
        EventBus.getDefault().post(this);
    }

    /**
     * 如果消息为空, 替换为默认值.
     */
    public String messageOrDefault(String defaultStr) {
        return !TextUtils.isEmpty(message) ? message : defaultStr;
    }
}
