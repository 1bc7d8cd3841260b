/*
 * Contract for saving, clearing and loading the single most recent AccountSession.
 */
package com.melverel.proxy.user.login.storage;

import com.melverel.proxy.user.login.model.AccountSession;

public interface LatestAccountStore {

    boolean save(AccountSession account);

    boolean clear();

    AccountSession load();

}
