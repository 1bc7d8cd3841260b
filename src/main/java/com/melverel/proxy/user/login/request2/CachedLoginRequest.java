/*
 * Login request that can serve the account from the local database instead of the network. request
 * decides: when onSessionExpired returns true and getCacheUserId is non-empty, the account is
 * loaded on a background task and passed to onLoginResult. Otherwise, or when the database has no
 * record, retryIfNetworkAvailable sends the real request. saveAccountToCache and postAccountEvent
 * let subclasses store a successful, non-SMS login in the database and in the latest-account
 * preferences.
 */
package com.melverel.proxy.user.login.request2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.AccountSession;
import com.melverel.proxy.user.login.storage.AccountStore;
import com.melverel.proxy.user.login.storage.DbAccountStore;
import com.melverel.proxy.user.login.storage.PrefsLatestAccountStore;
import com.melverel.proxy.user.login.util.LoginNavigator;

/**
 * 登录请求，可先从缓存中读取账号
 */
public abstract class CachedLoginRequest extends BaseLoginRequest {
    public CachedLoginRequest(Context context) {
        super(context);
    }

    /**
     * Declared final, so subclasses change this flow only through the abstract hooks and by
     * overriding retryIfNetworkAvailable.
     */
    @Override
    public final void request(BaseRequest.RequestMethod method) {
        if (onSessionExpired()) {
            String cacheUserId = getCacheUserId();
            // A null or empty id skips the cache even when the cache is enabled.
            if (TextUtils.isEmpty(cacheUserId)) {
                retryIfNetworkAvailable(method);
            } else {
                loadCachedAccount(cacheUserId, method);
            }
        } else {
            retryIfNetworkAvailable(method);
        }
    }

    /**
     * Subclasses override this to validate before sending; it is also the fallback after a cache
     * miss.
     */
    protected void retryIfNetworkAvailable(BaseRequest.RequestMethod method) {
        super.request(method);
    }

    /**
     * 登录成功后存储到缓存
     *
     * @param account
     */
    protected void saveAccountToCache(Account account) {
        // Only accounts whose state is true and that were not logged in by SMS are stored, keyed
        // by their user id.
        if (account != null && account.isState() && !account.isLoginSms()) {
            AccountStore accountStore = DbAccountStore.getInstance();
            accountStore.saveAccount(account.getUserId(), account);
        }
    }

    /**
     * 登录成功后 数据库/sp中存一份账号信息,保存最近登录信息
     *
     * @param account
     */
    protected void postAccountEvent(Account account) {
        if (account != null && account.isState() && !account.isLoginSms()) {
            AccountSession last = new AccountSession(account);

            PrefsLatestAccountStore accountStore = PrefsLatestAccountStore.create(context);
            accountStore.save(last);
        }
    }

    /**
     * The database read and rewrite run in doInBackground, off the main thread; onPostExecute runs
     * on the main thread and either delivers the account or falls back to the network.
     */
    private void loadCachedAccount(final String userId, final BaseRequest.RequestMethod method) {
        AsyncTask<Void, Void, Account> task = new AsyncTask<Void, Void, Account>() {
            @Override
            protected Account doInBackground(Void... params) {
                AccountStore accountStore = DbAccountStore.getInstance();
                Account account = accountStore.loadAccount(userId);
                if(account != null) {
                    LoginNavigator.log("登录，缓存中的用户信息：" + account.getUserId());
                    // The cached record is marked as a non-SMS login and written back before it is
                    // returned.
                    account.setLoginSms(false);
                    accountStore.saveAccount(account.getUserId(), account);
                }
                return account;
            }

            @Override
            protected void onPostExecute(Account account) {
                onAccountLoaded(account);
            }

            private void onAccountLoaded(Account account) {
                if (account != null) {
                    onLoginResult(account, null);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("\n");
                    // Both hooks are called again here, so the log shows their current values
                    // rather than those seen when request ran.
                    sb.append("获取缓存联系人LoginBusiness：").append(CachedLoginRequest.this).append("\n");
                    sb.append("未拿到缓存用户信息").append("\n");
                    sb.append("useCache:").append(onSessionExpired()).append("\n");
                    sb.append("getCacheUserId：").append(getCacheUserId()).append("\n");
                    PushLogger.writeLog(PushLogger.ACCOUNT_LOG, sb.toString());

                    // A cache miss falls back to the network request.
                    retryIfNetworkAvailable(method);
                }
            }
        };
        task.execute();
    }

    protected abstract void onLoginResult(Account account, String error);

    protected abstract boolean onSessionExpired();

    protected abstract String getCacheUserId();
}
