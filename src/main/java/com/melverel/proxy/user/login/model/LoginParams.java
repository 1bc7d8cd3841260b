/*
 * Holds the credentials for a password login and turns them into form parameters for the HTTP
 * request.
 */
package com.melverel.proxy.user.login.model;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.util.AppUtils;

/**
 * description 登陆请求参数
 *
 */
public class LoginParams {
    public String account;
    public String password;
    public String drive;

    public boolean remember;

    /**
     * Sends account, the password under the key passwd, and drive. An empty drive is filled with
     * the device id and kept in the field, so later calls reuse it. remember is not sent.
     */
    public RequestParams toRequestParams() {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("passwd", password);
        if (TextUtils.isEmpty(drive)) {
            drive = AppUtils.getDeviceId(ProxyApplication.getInstance().getApplicationContext());
        }
        params.put("drive", drive);

        return params;
    }

    /**
     * Both account and password must be non-null and non-empty.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(account) || TextUtils.isEmpty(password));
    }
}
