/*
 * Holds the current user's identifiers, filled either field by field or from an Account.
 */
package com.melverel.proxy.user.login.model;

import android.text.TextUtils;

public class AccountSession {
    public String userId;
    public String cookie;
    public String mobile;
    public String userName;
    public String groupName;
    public String groupAvatar;

    public AccountSession() {
    }

    /**
     * A null account leaves every field null. Otherwise only userId and cookie are copied, and
     * cookie comes from getReserved, which returns null.
     */
    public AccountSession(Account account) {
        if (account != null) {
            this.userId = account.getUserId();
            this.cookie = account.getReserved();
        }
    }

    /**
     * True only for a non-null, non-empty userId.
     */
    public boolean hasUserId() {
        return !TextUtils.isEmpty(userId);
    }
}
