/*
 * Builds an SMS-check result from a response by reading only the common fields. The account is
 * carried along unchanged for subscribers.
 */
package com.melverel.proxy.user.login.event;

import com.melverel.proxy.user.login.model.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析了校验短信数据的通知结果
 */
public class SmsResult extends ApiResult {
    public Account account;

    /**
     * 构建验证码结果
     */
    public static SmsResult parseSms(String json, Account account) {
        SmsResult result = new SmsResult();
        result.account = account;
        try {
            JSONObject resultJson = new JSONObject(json);
            result.parseResponse(resultJson);
        } catch (JSONException e) {
            // On malformed JSON the result is still returned, with success false, code 0 and a
            // null message.
            e.printStackTrace();
        }
        return result;
    }
}
