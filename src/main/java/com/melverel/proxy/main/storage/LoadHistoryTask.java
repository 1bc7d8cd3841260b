/*
 * AsyncTask that loads search history for one module in the background. onPostExecute then hands
 * the list to SearchHistoryEvent.post on the main thread. The caller passes the module number as
 * the first execute argument.
 */
package com.melverel.proxy.main.storage;

import android.os.AsyncTask;

import com.melverel.proxy.main.dao.SearchHistoryDao;
import com.melverel.proxy.main.event.SearchHistoryEvent;
import com.melverel.proxy.main.model.SearchHistory;

import java.util.List;

/**
 * 加载历史搜索记录
 */
public class LoadHistoryTask extends AsyncTask<Integer, Void, List<SearchHistory>> {

    @Override
    protected List<SearchHistory> doInBackground(Integer... moudles) {
        return loadHistory(moudles);
    }

    protected List<SearchHistory> loadHistory(Integer... moudles) {
        // Only the first argument is used. Passing none throws an index exception, and passing
        // null fails on unboxing.
        int currentModule = moudles[0];
        return SearchHistoryDao.getInstance().queryHistory(currentModule);
    }

    @Override
    protected void onPostExecute(List<SearchHistory> searchHistories) {
        showHistory(searchHistories);
    }

    protected void showHistory(List<SearchHistory> searchHistories) {
        // Results reach listeners as an event rather than through a callback on this task.
        SearchHistoryEvent.post(searchHistories);
    }
}
