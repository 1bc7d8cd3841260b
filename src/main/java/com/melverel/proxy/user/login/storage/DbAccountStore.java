/*
 * Stores accounts in an ActiveAndroid table through a singleton created on first use. Each
 * operation is synchronized and runs in its own transaction, which is marked successful only when
 * no exception occurs. Failures are caught and reported as false or null instead of thrown.
 * loadAccount returns the account with the newest last operation time, either for one user id or
 * across all rows when the id is empty, and marks it for auto login.
 */
package com.melverel.proxy.user.login.storage;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.melverel.proxy.push.util.PushLogger;
import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.util.AppUtils;

import java.util.List;

/**
 * 帐号信息的数据库访问类.
 *
 */
public class DbAccountStore implements AccountStore {

    /**
     * Created on first getInstance and shared after that.
     */
    private static DbAccountStore sInstance;

    public static DbAccountStore getInstance() {
        if (sInstance == null) {
            synchronized (DbAccountStore.class) {
                if (sInstance == null) {
                    sInstance = new DbAccountStore();
                }
            }
        }
        return sInstance;
    }

    private DbAccountStore() {}

    @Override
    public synchronized boolean saveAccount(String userId, Account account) {
        // userId is not used. The account persists itself, and the millisecond stamp lets
        // loadAccount's descending order put the latest save first. For example, saves at 1000 and
        // 2000 make loadAccount("") return the second.
        boolean result = false;
        ActiveAndroid.beginTransaction();
        try {
            account.setLastOperationTime(String.valueOf(System.currentTimeMillis()));
            account.saveToDb();
            ActiveAndroid.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }

        return result;
    }

    @Override
    public synchronized Account loadAccount(String userId) {
        Account result = null;

        // A null or empty userId drops the where clause, so the newest row of any user is
        // returned.
        boolean isAll = TextUtils.isEmpty(userId);

        String exceptionSql = null;
        From from = null;
        ActiveAndroid.beginTransaction();
        try {
            from = new Select().from(Account.class);
            if (!isAll) {
                from.where("user_id=?", userId);
            }

            from.orderBy("last_operation_time desc");
            // The SQL is captured before execute so the error log can show it. It stays null if
            // building the query fails.
            exceptionSql = from.toSql();

            List<Account> accountList = from.execute();

            // Only the first, newest row is used. An empty or null list leaves result null.
            if (accountList != null && accountList.size() != 0) {
                Account account = accountList.get(0);
                if (account != null) {
                    result = account;
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();

            // The failure is written to the push account log with the key, stack trace and SQL.
            // The method then returns null.
            StringBuilder builder = new StringBuilder();
            builder.append("\n");
            builder.append("获取缓存联系人AccountCacheByDbBusiness.get()：key=").append(userId)
                    .append("\n");
            builder.append("异常：\n").append(AppUtils.getStackTraceString(exception));
            builder.append("\nSQL:\n").append(exceptionSql).append("\n");
            PushLogger.writeLog(PushLogger.ACCOUNT_LOG, builder.toString());

        } finally {
            ActiveAndroid.endTransaction();
        }

        // A cached account is marked for auto login
        if (result != null) {
            result.setAutoLogin(true);
        }

        return result;
    }

    public synchronized boolean deleteAccount(String userId) {
        boolean result = false;
        ActiveAndroid.beginTransaction();
        try {
            // Removes every row with this user_id. It returns true even when no row matched.
            new Delete().from(Account.class).where("user_id=?", userId).execute();
            ActiveAndroid.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }

        return result;
    }

}
