/*
 * Front for search history storage: loading and saving run as AsyncTasks on the shared thread
 * pool, while deletion calls the DAO directly on the caller's thread.
 */
package com.melverel.proxy.main.service;

import android.os.AsyncTask;

import com.melverel.proxy.main.dao.SearchHistoryDao;
import com.melverel.proxy.main.model.SearchHistory;
import com.melverel.proxy.main.storage.LoadHistoryTask;
import com.melverel.proxy.main.storage.SaveHistoryTask;

/*
 * 加载、删除和保存搜索记录.
 */

public class SearchHistoryService {
    /*
    * 加载搜索记录
    * */
    public void loadHistory(int module) {
        new LoadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, module);
    }

    /*
    * 删除搜索记录
    * */
    public void deleteHistory(int module) {
        // Runs synchronously, so a caller on the main thread waits for the delete transaction to
        // finish.
        SearchHistoryDao.getInstance().deleteByModule(module);
    }

    /*
    * 保存搜索记录
    * */
    public void saveHistory(SearchHistory history) {
        // Returns immediately; the save happens later on a pool thread.
        new SaveHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, history);
    }
}
