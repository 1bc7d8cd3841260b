/*
 * Stores a logged-in account as an ActiveAndroid row in the table account, and builds one from a
 * login JSON reply. fromJson reads the top-level state, code and message, then the fields of the
 * data object. It turns the data object's cookie object into a key=value string through
 * toCookieString. Only the @Column fields are written by saveToDb; code, message and the SMS and
 * auto-login flags stay in memory. Because user_id is unique with REPLACE on conflict, saving
 * another account with the same userId replaces the earlier row.
 */
package com.melverel.proxy.user.login.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.melverel.proxy.util.PrettyLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "account")
public class Account extends Model {

    @Column(name = "user_id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String userId;
    @Column(name = "cookie")
    private String cookie;
    @Column(name = "state")
    private boolean state;
    @Column(name = "user_name")
    private String userName;
    @Column(name = "is_saler")
    private boolean isSaler;
    @Column(name = "user_company")
    private String userCompany;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "proxy_id")
    private String proxyId;
    @Column(name = "last_operation_time")
    private String lastOperationTime;
    /**
     * 上级代理商的mobile
     */
    @Column(name = "parent_mobile")
    private String parent_mobile;
    private int code;
    private String message;

    // 是否需要短信登录
    private boolean loginSms;
    private boolean autoLogin;
    private boolean loginSmsState;



    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
    public void setLastOperationTime(String lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

	/**
	 * Always returns null; AccountSession copies this value into its cookie field.
	 */
	public String getReserved() {
		return null;
	}

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public boolean isLoginSms() {
        return loginSms;
    }

    public void setLoginSms(boolean loginSms) {
        this.loginSms = loginSms;
    }

    public boolean isSaler() {
        return isSaler;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    public String getProxyId() {
        return proxyId;
    }

    public void setProxyId(String proxyId) {
        this.proxyId = proxyId;
    }

    /**
     * save() inserts the row, or replaces it on a user_id clash, and returns the row id that gets
     * logged.
     */
    public void saveToDb() {
        long id = save();
        PrettyLog.debug("Account", "数据库保存account, id=" + id);
    }

    /**
     * Never returns null. On malformed JSON the trace is printed and the Account comes back with
     * state false, code 0 and message null. userId is not read here. Missing keys take the
     * org.json defaults: false, 0 or an empty string.
     */
    public static Account fromJson(String json) {
        Account account = new Account();
        try {
            JSONObject resp = new JSONObject(json);

            account.setState(resp.optBoolean("state"));
            account.code = resp.optInt("code");
            account.message = resp.optString("message");
            if (resp.has("data")) {
                JSONObject data = resp.optJSONObject("data");
                // When data is present but null or not an object, only state, code and message are
                // filled.
                if (data == null) {
                    return account;
                }
                JSONObject cookie = data.optJSONObject("cookie");
                if (cookie != null) {
                    account.cookie = toCookieString(cookie);
                }
                account.loginSms = data.optBoolean("login_sms");
                account.loginSmsState = data.optBoolean("login_sms_state");
                // Any value other than 1, including a missing key read as 0, gives false.
                account.isSaler = data.optInt("is_saler") == 1;
                account.userName = data.optString("user_name");
                account.userCompany = data.optString("company");
                account.mobile = data.optString("mobile");
                account.parent_mobile = data.optString("parent_mobile");
                account.proxyId = data.optString("proxy_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            account.setState(false);
        }
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getParentMobile() {
        return parent_mobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parent_mobile = parentMobile;
    }

    /**
     * Joins each entry as key=value with ; between entries, in the order keys() returns them. For
     * example, sid=ab and t=1 give sid=ab;t=1, and an empty object gives an empty string.
     */
    public static String toCookieString(JSONObject cookie) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = cookie.keys(); it.hasNext(); ) {
            String key = it.next();
            String value = cookie.optString(key);
            sb.append(key).append("=").append(value).append(";");
        }
        // drop the trailing separator, if any
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
