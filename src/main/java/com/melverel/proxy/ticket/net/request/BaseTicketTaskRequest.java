/*
 * Provides the same logging and error delivery as the industry request base, but reports to a
 * CustomerCallback and defines no url of its own.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.util.PrettyLog;

import java.io.IOException;

public abstract class BaseTicketTaskRequest extends ApiRequest {
    /**
     * The Handler is bound to the constructing thread's Looper, so results and errors are posted
     * back to that thread.
     */
    protected Handler handler = new Handler();
    CustomerCallback callback;

    protected BaseTicketTaskRequest(RequestParams params, Context context, CustomerCallback callback) {
        super(params, context);
        this.callback = callback;
    }

    protected void dispatchError(Exception e) {
        // When the callback is null or cancelled, the error is discarded.
        if (callback == null || callback.isCancelled()) {
            return;
        }
        handler.post(() -> callback.onError(e));
    }

    @Override
    public void onSuccess(int statusCode, String responseString) {
        // logs the full request url including its query string
        PrettyLog.debug("TaskRequestBaseBusiness", "url->" + AsyncHttpClient.getUrlWithQueryString(true, getUrl(), client));
        PrettyLog.json("TaskRequestBaseBusiness", responseString);
    }

    @Override
    public void onError(int statusCode, String responseString) {
        Exception e = new Exception(responseString);

        // A status of 0 is turned into an IOException, which lets callers tell it apart from
        // server errors, which arrive as a plain Exception.
        if (statusCode == 0) {

            e = new IOException(responseString);
        }
        dispatchError(e);
        PrettyLog.debug("TaskRequestBaseBusiness", "url->" + getUrl());
        PrettyLog.debug("TaskRequestBaseBusiness", "json->" + responseString);
    }
}
