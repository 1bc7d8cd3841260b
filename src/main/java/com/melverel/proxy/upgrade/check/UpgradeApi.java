/*
 * Builds a signed form request for upgrade info and parses the reply. app_os selects the beta or
 * release channel, and the token is the SHA-1 of appOs, a fixed salt text and the millisecond
 * timestamp, which is also sent as time.
 */
package com.melverel.proxy.upgrade.check;

import android.os.Build;

import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.upgrade.model.VersionInfo;
import com.melverel.proxy.upgrade.util.HttpHelper;
import com.melverel.proxy.upgrade.util.Sha1Util;

import java.util.HashMap;

import org.json.JSONException;

public class UpgradeApi {


    public static VersionInfo fetchUpgradeInfo(boolean beta) throws JSONException {
        String appOs = null;
        if (beta) {
            appOs = "Android-beta-jingxiaoshang";
        } else {
            appOs = "Android-jingxiaoshang";
        }
        String osVersion = Build.VERSION.RELEASE;

        String time = String.valueOf(System.currentTimeMillis());
        // token 由 appOs、签名盐与时间戳拼接后计算
        String sign = appOs + "-UPGRADE_SIGN_SALT-" + time;
        String token = Sha1Util.sha1(sign);
        HashMap<String, String> params = new HashMap<>();

        params.put("ac", "get");
        params.put("app_os", appOs);
        params.put("os_ver", osVersion);
        params.put("time", time);
        params.put("token", token);
        String json = HttpHelper.getForm(ProxyApplication.getInstance().getString(R.string.api_check_upgrade), params);
        // No response body gives null, which callers treat as a failed check; a malformed body
        // makes fromJson throw JSONException.
        if (null == json) {
            return null;
        }
        return VersionInfo.fromJson(json);
    }
}
