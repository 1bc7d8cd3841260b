/*
 * Static helpers for the login flow. log writes debug output under the tag login. navigateToMain
 * starts MainActivity from the given Context and then calls SignalEvent.send.
 */
package com.melverel.proxy.user.login.util;

import android.content.Context;
import android.content.Intent;

import com.melverel.proxy.main.activity.MainActivity;
import com.melverel.proxy.user.login.event.SignalEvent;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.util.PrettyLog;

public class LoginNavigator {
    public static void showMessage(String message) {
    }

    public static void log(String message) {
        PrettyLog.debug("login", message);
    }

    public static void navigateToMain(Context context, Account account) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        SignalEvent.send();
    }
}
