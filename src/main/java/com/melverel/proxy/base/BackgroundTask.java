/*
 * Runs subclass work off the main thread through an AsyncTask, then calls onFinished, which does
 * nothing unless overridden.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BackgroundTask {
    protected Context context;

    public BackgroundTask(Context context) {
        this.context = context;
    }

    protected abstract void runInBackground();

    protected void onFinished() {
    }

    /**
     * Each call builds a new AsyncTask, so it may be called more than once; onFinished runs from
     * onPostExecute on the UI thread.
     */
    public void execute2() {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... param) {
                runInBackground();
                return null;
            }

            protected void onPostExecute(Void result) {
                onFinished();
            }
        }.execute();
    }
}
