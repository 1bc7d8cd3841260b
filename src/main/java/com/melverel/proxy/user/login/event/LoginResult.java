/*
 * Parses a login response into the common result fields. When the response carries a data.cookie
 * object, it stores that cookie into the given Account as a string.
 */
package com.melverel.proxy.user.login.event;

import com.melverel.proxy.user.login.model.Account;

import org.json.JSONObject;

/**
 * 解析了登录相关数据的结果
 */
public class LoginResult extends ApiResult {

    public Account account;

    /**
     * 解析登录返回数据, 并把返回的cookie写入账号
     */
    public static LoginResult parseLogin(String json, Account account) {
        LoginResult result = new LoginResult();
        result.account = account;
        try {
            JSONObject resultJson = new JSONObject(json);
            result.parseResponse(resultJson);
            JSONObject dataJson = resultJson.optJSONObject("data");
            // The cookie is written only when both the data and cookie objects exist; otherwise
            // the account keeps its current cookie.
            if (dataJson != null) {
                JSONObject cookieJson = dataJson.optJSONObject("cookie");
                if (cookieJson != null) {
                    account.setCookie(Account.toCookieString(cookieJson));
                }
            }
        } catch (Exception e) {
            // If the text itself fails to parse, this happens before parseResponse runs, so the
            // result is returned with success false.
            e.printStackTrace();
        }
        return result;
    }

}
