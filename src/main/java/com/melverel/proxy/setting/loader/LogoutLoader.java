/*
 * Wraps LogoutRequest: each logout call builds a new request from the stored context and callback
 * and sends it.
 */
package com.melverel.proxy.setting.loader;

import android.content.Context;

import com.melverel.proxy.setting.request.LogoutRequest;

public class LogoutLoader {

    private Context context;
    private LogoutCallback callback;

    public LogoutLoader(Context context, LogoutCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void logout(boolean clearAll) {
        LogoutRequest request = new LogoutRequest(context, callback);
        // Passing true adds the is_all parameter before sending.
        request.logout(clearAll);
    }
}
