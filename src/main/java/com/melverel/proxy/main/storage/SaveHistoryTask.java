/*
 * AsyncTask that inserts one SearchHistory through the DAO in the background and returns the Long
 * from insertHistory. onSaveFinished receives that value on the main thread and is the hook for
 * subclasses.
 */
package com.melverel.proxy.main.storage;

import android.os.AsyncTask;

import com.melverel.proxy.main.dao.SearchHistoryDao;
import com.melverel.proxy.main.model.SearchHistory;

/**
 * 保存历史
 */
public class SaveHistoryTask extends AsyncTask<SearchHistory, Void, Long> {
    @Override
    protected Long doInBackground(SearchHistory... searchHistories) {
        return saveHistory(searchHistories);
    }

    protected Long saveHistory(SearchHistory... searchHistories) {
        SearchHistory currentSearchHistory = null;
        // If execute got no argument, the exception is printed and null is then handed to
        // insertHistory.
        try {
            currentSearchHistory = searchHistories[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return SearchHistoryDao.getInstance().insertHistory(currentSearchHistory);
    }

    @Override
    protected void onPostExecute(Long aLong) {
        onSaveFinished(aLong);
    }

    protected void onSaveFinished(Long newId) {
        // AsyncTask's own onPostExecute does nothing, so by default the returned id is dropped.
        super.onPostExecute(newId);

    }

}
