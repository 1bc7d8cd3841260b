/*
 * Reads, inserts and deletes SearchHistory rows through ActiveAndroid, each scoped to the user ID
 * of the account that ProxyApplication currently holds. With no account, queries return null,
 * inserts return -1 and deletes do nothing. Every operation runs in its own ActiveAndroid
 * transaction that is marked successful only after the statement completes. A thrown exception is
 * printed, and the transaction then ends without being committed. One instance is shared through a
 * lazily loaded holder class.
 */
package com.melverel.proxy.main.dao;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.model.SearchHistory;
import com.melverel.proxy.user.login.model.Account;

import java.util.List;

// 最新的搜索记录.
public class SearchHistoryDao {


    /**
     * The holder class is loaded only on the first getInstance call, so JVM class initialization
     * creates the single instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final SearchHistoryDao INSTANCE = new SearchHistoryDao();
    }

    public static SearchHistoryDao getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*
     * 获取当前账号在该模块下的搜索记录.
     * */
    public List<SearchHistory> queryHistory(int module) {
        // Stays null when there is no account or when the query throws, so callers must handle
        // null as well as an empty list.
        List<SearchHistory> mHistoryitems = null;
        Account account = ProxyApplication.getInstance().getAccount();
        if (account == null) {
            return mHistoryitems;
        }
        String mUserId = account.getUserId();
        ActiveAndroid.beginTransaction();
        try {
            // The two where clauses are combined with AND, and "id DESC" puts the most recently
            // inserted rows first; for example, ids 1, 2 and 3 come back as 3, 2, 1.
            mHistoryitems = new Select()
                    .distinct()
                    .from(SearchHistory.class)
                    .where(" userID = ? ", mUserId)
                    .where(" module = ?", module)
                    .orderBy("id DESC")
                    .execute();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return mHistoryitems;
    }


    /**
     * 插入一条数据.
     */
    public long insertHistory(SearchHistory item) {
        // Stays -1 when there is no account, when the item is null, or when save throws.
        long id = -1;
        ActiveAndroid.beginTransaction();
        try {
            Account account = ProxyApplication.getInstance().getAccount();
            // Returning here still runs the finally block, which ends the transaction without
            // marking it successful.
            if (account == null || item == null) {
                return id;
            }
            item.setUserID(account.getUserId());
            // The search time is always stamped here, overwriting any value the caller set.
            item.setSearchTime(System.currentTimeMillis());
            // save returns the row's id, which becomes the method's result.
            id = item.save();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return id;
    }

    /*
     *  清空搜索记录中的数据
     */
    public void deleteByModule(int module) {
        Account account = ProxyApplication.getInstance().getAccount();
        if (account == null) {
            return;
        }
        String userId = account.getUserId();
        ActiveAndroid.beginTransaction();
        try {
            new Delete().from(SearchHistory.class)
                    .where("userID = ? ", userId)
                    .where("module = ? ", module)
                    .execute();
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }


}
