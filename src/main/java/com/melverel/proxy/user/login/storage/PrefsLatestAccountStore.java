/*
 * Keeps the most recent account session in four SharedPreferences keys through LoginPrefs. save
 * first clears all four keys and then writes them again, and load reads the same keys back. load
 * never returns null: missing values show up as null fields.
 */
package com.melverel.proxy.user.login.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.AccountSession;
import com.melverel.proxy.user.login.util.LoginPrefs;

public class PrefsLatestAccountStore implements LatestAccountStore {

    private LoginPrefs prefs;

    private Context context;

    /**
     * Shortcut that wraps the account in a new AccountSession and saves it through a fresh store.
     */
    public static void saveAccount(Context context, Account account) {
        PrefsLatestAccountStore.create(context).save(new AccountSession(account));
    }

    public static PrefsLatestAccountStore create(Context context) {
        return new PrefsLatestAccountStore(context);
    }

    public PrefsLatestAccountStore(Context context) {
        this.context = context;
        this.prefs = LoginPrefs.from(this.context);
    }

    @Override
    public boolean save(AccountSession session) {
        boolean result = false;
        // A null session changes nothing, and the stored keys are kept.
        if (session == null) {
            result = false;
            return result;
        }

        // clear commits on its own before the new values are written. If the second commit fails,
        // the old values are already gone.
        clear();

        SharedPreferences.Editor editor = prefs.getEditor();
        editor.putString("latest_user_account", session.userId);
        // The cookie uses the "latest_user_face" key, which load must read back under the same
        // name.
        editor.putString("latest_user_face", session.cookie);
        editor.putString("latest_group_name", session.groupName);
        editor.putString("latest_group_avatar", session.groupAvatar);

        result = editor.commit();

        return result;
    }

    @Override
    public boolean clear() {
        SharedPreferences.Editor editor = prefs.getEditor();
        editor.remove("latest_user_account");
        editor.remove("latest_user_face");
        editor.remove("latest_group_name");
        editor.remove("latest_group_avatar");

        boolean result = editor.commit();

        return result;
    }

    @Override
    public AccountSession load() {
        SharedPreferences prefs = this.prefs.getPreferences();
        // A fresh session is returned even when nothing was saved, with all four fields null.
        AccountSession session = new AccountSession();
        session.userId = prefs.getString("latest_user_account", null);
        session.cookie = prefs.getString("latest_user_face", null);
        session.groupName = prefs.getString("latest_group_name", null);
        session.groupAvatar = prefs.getString("latest_group_avatar", null);
        return session;
    }
}
