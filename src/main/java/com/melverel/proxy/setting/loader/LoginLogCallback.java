/*
 * No-op callback for login log loading; subclasses override onLoaded, onError and isCancelled,
 * which here always reports not cancelled.
 */
package com.melverel.proxy.setting.loader;

import com.melverel.proxy.setting.model.LoginLog;

public class LoginLogCallback {
    public void onLoaded(LoginLog model) {
        //empty implementation
    }

    public void onError(Exception e) {
        //empty implementation
    }

    public boolean isCancelled() {
        return false;
    }
}
