/*
 * Wraps the app-private SharedPreferences file login_info for one Context. Each getPreferences
 * call looks the file up again, and getEditor returns a new editor whose changes take effect only
 * after apply or commit.
 */
package com.melverel.proxy.user.login.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {
    private Context context;

    public static LoginPrefs from(Context context) {
        return new LoginPrefs(context);                               
    }

    public LoginPrefs(Context context) {
        this.context = context;
    }

    public SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

}
