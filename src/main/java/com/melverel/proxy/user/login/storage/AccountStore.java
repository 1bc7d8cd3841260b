/*
 * Contract for saving an Account and loading one back by user id.
 */
package com.melverel.proxy.user.login.storage;

import com.melverel.proxy.user.login.model.Account;

public interface AccountStore {

    public boolean saveAccount(String userId, Account account);

    public Account loadAccount(String userId);

}
