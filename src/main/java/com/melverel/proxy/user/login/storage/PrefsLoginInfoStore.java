/*
 * Remembers the last login account and password in SharedPreferences. The password is encrypted
 * with StringCipher on save and decrypted on load. Each save clears the old pair first.
 */
package com.melverel.proxy.user.login.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.melverel.proxy.user.login.model.LoginParams;
import com.melverel.proxy.user.login.util.LoginPrefs;
import com.melverel.proxy.util.StringCipher;

public class PrefsLoginInfoStore implements LoginInfoStore {

    private LoginPrefs prefs;

    private Context context;

    public static PrefsLoginInfoStore from(Context ctx) {
        return new PrefsLoginInfoStore(ctx);
    }

    public PrefsLoginInfoStore(Context context) {
        this.context = context;
        this.prefs = LoginPrefs.from(this.context);
    }

    @Override
    public boolean save(LoginParams info) {
        if (info == null) {
            // A null info erases any stored pair and returns false.
            clear();
            return false;
        }

        // The clear is its own commit. If the write commit that follows fails, the old pair is
        // already gone.
        clear();

        boolean result;
        SharedPreferences.Editor editor = prefs.getEditor();
        editor.putString("login_account", info.account);

        String encryptedToString = null;

        // If encryption throws, the exception goes to printStackTrace. The account is still saved, with the
        // password key written as null.
        try {
            encryptedToString = StringCipher.encrypt(info.password);
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.putString("login_password", encryptedToString);

        result = editor.commit();

        return result;
    }

    public boolean clear() {
        SharedPreferences.Editor editor = prefs.getEditor();

        editor.remove("login_account");
        editor.remove("login_password");

        boolean result = editor.commit();

        return result;
    }

    @Override
    public LoginParams load() {
        SharedPreferences prefs = this.prefs.getPreferences();

        // Always returns an object. account is null when nothing was saved.
        LoginParams info = new LoginParams();
        info.account = prefs.getString("login_account", null);

        String password = null;
        try {
            // Any exception from decrypt is printed and leaves password null, so load still
            // returns the account.
            password = StringCipher.decrypt(prefs.getString("login_password", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.password = password;

        return info;
    }
}
