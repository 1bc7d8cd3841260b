/*
 * Contract for saving and loading the remembered login account and password.
 */
package com.melverel.proxy.user.login.storage;

import com.melverel.proxy.user.login.model.LoginParams;

public interface LoginInfoStore {

    boolean save(LoginParams info);

    LoginParams load();
}
