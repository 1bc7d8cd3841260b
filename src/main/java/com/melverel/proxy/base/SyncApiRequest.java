/*
 * Runs an API call and returns its outcome as an HttpResponse2 instead of through callbacks.
 * ResultCallback's fields are read as soon as dispatchRequest returns, so this relies on
 * HttpHelper delivering the reply before that call returns when passed true. Replies then pass
 * through parseErrorCode, and a reply it handles comes back with code 0.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melverel.proxy.main.service.KeyValueProxy;
import com.melverel.proxy.util.HttpHelper;

public abstract class SyncApiRequest extends BaseRequest {

    private long startTime;

    public SyncApiRequest(RequestParams client, Context context) {
        super(client, context);
    }

    public HttpResponse2 requestSync(final RequestMethod requestMethod) {
        startTime = System.currentTimeMillis();
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        ResultCallback callback = new ResultCallback();
        dispatchRequest(requestMethod, callback);
        // As ApiRequest does for a GET with notifyOnError: a plain answer is stored under the URL
        // with its query string, and a failure gets the stored body in its place when there is one.
        String key = notifyOnError && requestMethod == RequestMethod.Get
                ? AsyncHttpClient.getUrlWithQueryString(true, getUrl(), client) : null;
        // Only the message is swapped in and success stays false, so a stored body still returns
        // through the failure branch with the failed status code.
        if (key != null && !callback.success) {
            String stored = new KeyValueProxy().getValue(key);
            if (!TextUtils.isEmpty(stored)) {
                callback.message = stored;
            }
        }
        // A stored body is checked as well, so a stored reply that carries one of parseErrorCode's
        // codes is handled again.
        int err = parseErrorCode(callback.message);
        if (err != Integer.MIN_VALUE) {
            return new HttpResponse2(0, callback.message, callback.success);
        } else if (callback.success) {
            // Bodies with an expired-session code are not stored, so they are never replayed.
            if (key != null && !ApiRequest.isSessionExpiredCode(callback.message)) {
                new KeyValueProxy().putValue(key, callback.message);
            }
            return new HttpResponse2(callback.code, callback.message, callback.success);
        } else {
            return new HttpResponse2(callback.code, callback.message);
        }
    }

    private void dispatchRequest(final RequestMethod requestMethod, ResultCallback callback) {
        if (requestMethod == RequestMethod.Get) {
            HttpHelper.get(context, getUrl(), client, true, callback);
        } else {
            HttpHelper.post(context, getUrl(), client, true, callback);
        }
    }

    /**
     * Holds whichever callback fired; until one fires, success is false, code is 0 and message is
     * null.
     */
    private static class ResultCallback extends TextHttpResponseHandler {

        public boolean success;

        public int code;

        public String message;

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
            this.code = statusCode;
            this.message = responseBody;
            this.success = false;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseBody) {
            this.code = statusCode;
            this.message = responseBody;
            this.success = true;
        }
    }
}
