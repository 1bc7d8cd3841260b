/*
 * Keeps a lock pattern for each signed-in account and one account-independent flag in a single
 * private preferences file. The pattern is keyed by the current account's user id, so each read or
 * write looks the account up again from the application instance. With no account, the pattern
 * reads return empty or false.
 */
package com.melverel.proxy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverel.proxy.application.ProxyApplication;

public class LockPatternPrefs {

    private static final String prefName = "lock_pattern_uid";

    public static void setPattern(Context context, String pattern) {
        // The pattern is stored under the current account's uid
        // With no account there is no key to store it under.
        if (ProxyApplication.getInstance().getAccount() == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(ProxyApplication.getInstance().getAccount().getUserId(), pattern);
        // apply writes to disk in the background; setLockLineHidden uses commit, which writes
        // synchronously.
        editor.apply();
    }

    public static String getPattern(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return ProxyApplication.getInstance().getAccount() == null ? ""
                : settings.getString(ProxyApplication.getInstance().getAccount().getUserId(), "");
    }

    public static boolean hasPattern(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A stored empty string counts the same as no pattern, so after setPattern with "" this
        // returns false.
        return ProxyApplication.getInstance().getAccount() != null && !settings.getString(ProxyApplication.getInstance().getAccount().getUserId(), "").equals("");
    }

    public static void setLockLineHidden(Context context, boolean isHide) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean("hide_lock_line", isHide).commit();
    }

    public static boolean isLockLineHidden(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean("hide_lock_line", false);
    }

}
