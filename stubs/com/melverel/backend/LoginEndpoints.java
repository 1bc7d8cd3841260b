// Stand-in for the app's backend server (which can't be had): the login area's calls, at the
// path strings of src/main/res/values/strings.xml (url_normal_login, url_send_sms,
// url_login_check_sms, url_update_pwd, url_login_push_register on the dealer host, url_logout),
// with the parameters the app's request classes send and the fields Account.fromJson reads.
package com.melverel.backend;

import com.melverel.backend.BackendServer.Call;
import com.melverel.backend.BackendServer.Endpoint;

import java.util.Map;

import static com.melverel.backend.BackendServer.fail;
import static com.melverel.backend.BackendServer.loggedIn;
import static com.melverel.backend.BackendServer.map;
import static com.melverel.backend.BackendServer.notLoggedIn;
import static com.melverel.backend.BackendServer.ok;

class LoginEndpoints {

    static final int WRONG_ACCOUNT_OR_PASSWORD = 1001;
    static final int BAD_PARAMETER = 1002;
    static final int WRONG_CODE = 1003;

    static void register(Map<String, Endpoint> endpoints) {
        endpoints.put("/login", LoginEndpoints::normalLogin);
        endpoints.put("/send_sms", LoginEndpoints::sendSms);
        endpoints.put("/login_check_sms", LoginEndpoints::checkSms);
        endpoints.put("/update_pwd", loggedIn(LoginEndpoints::updatePassword));
        endpoints.put("/login_push_register", loggedIn(LoginEndpoints::pushRegister));
        endpoints.put("/logout", LoginEndpoints::logout);
    }

    /** account, passwd, drive: the account's fields and a session cookie; login_sms when it needs the SMS step. */
    static Map<String, Object> normalLogin(Call call) {
        BackendState.Account account = BackendState.accounts.get(call.param("account"));
        if (account == null || !account.passwd.equals(call.param("passwd"))) {
            return fail(WRONG_ACCOUNT_OR_PASSWORD, "Wrong account or password");
        }
        Map<String, Object> stopped = SubAccountEndpoints.stopped(account.mobile);
        if (stopped != null) {
            return stopped;
        }
        Map<String, Object> data = cookie(BackendState.newSession(account.mobile, account.loginSms));
        data.put("login_sms", account.loginSms);
        data.put("is_saler", account.isSaler ? 1 : 0);
        data.put("user_name", account.userName);
        data.put("company", account.company);
        data.put("mobile", account.mobile);
        data.put("parent_mobile", account.parentMobile);
        data.put("proxy_id", account.proxyId);
        return ok(data);
    }

    /** type login_sms: to the login waiting for its SMS step; type pass_reset: to the logged-in account. */
    static Map<String, Object> sendSms(Call call) {
        String type = call.param("type");
        Map<String, String> sessions = "login_sms".equals(type) ? BackendState.smsSessions
                : "pass_reset".equals(type) ? BackendState.sessions : null;
        if (sessions == null) {
            return fail(BAD_PARAMETER, "Unknown code type: " + type);
        }
        String mobile = sessions.get(call.sid);
        if (mobile == null) {
            return notLoggedIn();
        }
        BackendState.sendCode(mobile, type);
        return ok(null);
    }

    /** code: completes a login waiting for its SMS step; answers the full session's cookie. */
    static Map<String, Object> checkSms(Call call) {
        String mobile = BackendState.smsSessions.get(call.sid);
        if (mobile == null) {
            return notLoggedIn();
        }
        if (!BackendState.useCode(mobile, call.param("code"))) {
            return fail(WRONG_CODE, "Wrong verification code");
        }
        BackendState.smsSessions.remove(call.sid);
        return ok(cookie(BackendState.newSession(mobile, false)));
    }

    /** code (sent with type pass_reset), new_pwd, confirm_pwd: sets the logged-in account's password. */
    static Map<String, Object> updatePassword(Call call, String mobile) {
        String password = call.param("new_pwd");
        if (password.isEmpty() || !password.equals(call.param("confirm_pwd"))) {
            return fail(BAD_PARAMETER, "The new password is empty or differs from its confirmation");
        }
        if (!BackendState.useCode(mobile, call.param("code"))) {
            return fail(WRONG_CODE, "Wrong verification code");
        }
        BackendState.accounts.get(mobile).passwd = password;
        return ok(null);
    }

    /** device_token (with device, sys_version, device_type, ...): kept for the logged-in account. */
    static Map<String, Object> pushRegister(Call call, String mobile) {
        BackendState.deviceTokens.put(mobile, call.param("device_token"));
        return ok(null);
    }

    /** Ends the session and the account's push session; is_all=all ends every session of the account. */
    static Map<String, Object> logout(Call call) {
        String mobile = BackendState.sessions.remove(call.sid);
        if (mobile == null) {
            return notLoggedIn();
        }
        if ("all".equals(call.param("is_all"))) {
            BackendState.sessions.values().removeIf(mobile::equals);
        }
        PushEndpoints.end(mobile);
        return ok(null);
    }

    /** data.cookie as Account.fromJson reads it: {name: value}. */
    private static Map<String, Object> cookie(String sid) {
        return map("cookie", map(BackendServer.COOKIE_NAME, sid));
    }
}
