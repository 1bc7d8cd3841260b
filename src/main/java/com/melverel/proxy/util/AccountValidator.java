package com.melverel.proxy.util;

import android.content.Context;
import android.text.TextUtils;

import com.melverel.proxy.application.ProxyApplication;

/**
 * Account (mainland mobile number) checks and formatting.
 */
public class AccountValidator {

    /**
     * An account is an 11-digit mainland mobile number starting with 1.
     */
    public static boolean isValidAccount(String account) {
        return isMobile(account);
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[0-9]{10}");
    }

    /**
     * True while an account is logged in.
     */
    public static boolean isValid(Context context) {
        return ProxyApplication.getInstance().getAccount() != null;
    }

    /**
     * Removes all whitespace, e.g. "138 0013 8000" gives "13800138000".
     */
    public static String normalize(String phone) {
        return phone.replaceAll("\\s", "");
    }

    /**
     * True when the text is non-empty and only ASCII digits.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("[0-9]+");
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * Display form in 3-4-4 groups, e.g. "13800138000" gives "138 0013 8000".
     */
    public static String formatMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return mobile;
        }
        StringBuilder sb = new StringBuilder(mobile);
        if (sb.length() > 7) {
            sb.insert(7, ' ');
        }
        if (sb.length() > 3) {
            sb.insert(3, ' ');
        }
        return sb.toString();
    }

    /**
     * Hides the middle behind "*****": 11+ chars keep the first and last 3 ("138*****000"),
     * shorter ones the first and last char.
     */
    public static String maskAccount(String account) {
        int keep = account.length() >= 11 ? 3 : 1;
        return account.substring(0, keep) + "*****" + account.substring(account.length() - keep);
    }
}
