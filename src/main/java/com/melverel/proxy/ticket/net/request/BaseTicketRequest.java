/*
 * Base for API requests that report to an IndustryCallback. It logs each response, turns failures
 * into exceptions and delivers them through a Handler. Subclasses extend getUrl and call
 * super.onSuccess first so the response is logged.
 */
package com.melverel.proxy.ticket.net.request;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.util.PrettyLog;

import java.io.IOException;

public abstract class BaseTicketRequest extends ApiRequest {
    /**
     * The Handler binds to the Looper of the thread that builds the request, so callbacks run on
     * that thread.
     */
    protected Handler handler = new Handler();
    IndustryCallback callback;

    protected BaseTicketRequest(RequestParams params, Context context, IndustryCallback callback) {
        super(params, context);
        this.callback = callback;
    }

    protected void dispatchError(Exception e) {
        // Errors are dropped when there is no callback or the callback reports itself cancelled.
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

        // Status 0 becomes an IOException; any other code becomes a plain Exception carrying the
        // response text.
        if (statusCode == 0) {

            e = new IOException(responseString);
        }
        dispatchError(e);
        PrettyLog.debug("TaskRequestBaseBusiness", "url->" + getUrl());
        PrettyLog.debug("TaskRequestBaseBusiness", "json->" + responseString);
    }

    @Override
    public String getUrl() {
        // The trailing slash lets subclasses append an endpoint name directly, as in
        // ".../customer/get_industry".
        StringBuffer urlApi = new StringBuffer(HttpHelper.buildApiUrl());
        urlApi.append("/customer/");
        return urlApi.toString();
    }

}
